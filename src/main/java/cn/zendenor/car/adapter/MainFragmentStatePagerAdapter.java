/*
 * Serves a fixed set of eight fragments to a view pager, each fetched from its class's
 * getInstance() when the adapter is built. The fragments are kept both in named fields and in an
 * array whose order matches the AdapterFragmentIndex constants. getItem and getCount read only
 * that array, and the getters hand out single fragments. getIndex maps a fragment back to its page
 * position.
 */
package cn.zendenor.car.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.zendenor.car.components.ActivityAlarmMap;
import cn.zendenor.car.components.FragmentBase;
import cn.zendenor.car.components.FragmentCarState;
import cn.zendenor.car.components.FragmentMapsGuiJi;
import cn.zendenor.car.components.FragmentMapsJianKong;
import cn.zendenor.car.components.FragmentMapsMultipleCars;
import cn.zendenor.car.components.FragmentMore;
import cn.zendenor.car.components.FragmentRemoteOperate;
import cn.zendenor.car.components.FragmentSummary;

public class MainFragmentStatePagerAdapter extends FragmentPagerAdapter {
	
	/**
	 * Page positions: each constant must equal its fragment's slot in the fragments array, so
	 * reordering one requires reordering the other.
	 */
	public static class AdapterFragmentIndex {
		public static final int JianKong = 0;
		public static final int GuiJi = 1;
		public static final int CarState = 2;
		public static final int RemoteOperte = 3;
		public static final int Summary = 4;
		public static final int More = 5;
		public static final int AlarmMap = 6;
		public static final int MultipleCars = 7;
	}
	
	/**
	 * Instance initializers run in textual order, so these fields are set before the array
	 * initializer below reads them; moving the array above them would fill it with nulls.
	 */
	private FragmentBase fragmentJianKong = FragmentMapsJianKong.getInstance();
	private FragmentBase fragmentGuiji = FragmentMapsGuiJi.getInstance();
	private FragmentBase fragmentCarState = FragmentCarState.getInstance();
	private FragmentBase fragmnetMore = FragmentMore.getInstance();
	private FragmentBase fragmentRemoteOperte = FragmentRemoteOperate.getInstance();
	private FragmentBase fragmentSummary = FragmentSummary.getInstance();
	private FragmentBase fragmentAlarmMap = ActivityAlarmMap.FragmentAlarmMap.getInstance();
	private FragmentBase fragmentMapsMultipleCars = FragmentMapsMultipleCars.getInstance();

	private FragmentBase[] fragments = {	fragmentJianKong,
										fragmentGuiji,
										fragmentCarState,
										fragmentRemoteOperte,
										fragmentSummary,
										fragmnetMore,
										fragmentAlarmMap,
										fragmentMapsMultipleCars
									};

	public MainFragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		// Any position outside 0 to 7 throws ArrayIndexOutOfBoundsException.
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	public FragmentBase getFragmentAlarmMap() {
		return fragmentAlarmMap;
	}

	public FragmentBase getFragmentCarState() {
		return fragmentCarState;
	}

	public FragmentBase getFragmentGuiji() {
		return fragmentGuiji;
	}

	public FragmentBase getFragmentJianKong() {
		return fragmentJianKong;
	}

	public FragmentBase getFragmentMapsMultipleCars() {
		return fragmentMapsMultipleCars;
	}

	public FragmentBase getFragmentRemoteOperte() {
		return fragmentRemoteOperte;
	}

	/**
	 * Returns the adapter's own array, so writing into it changes what getItem returns.
	 */
	public FragmentBase[] getFragments() {
		return fragments;
	}

	public FragmentBase getFragmentSummary() {
		return fragmentSummary;
	}

	public FragmentBase getFragmnetMore() {
		return fragmnetMore;
	}
	
	/**
	 * Matches by reference, not equals(); it returns 0 both for the first page and when nothing
	 * matches, such as for null, so the two cases cannot be told apart.
	 */
	public int getIndex(FragmentBase fragment) {
		int index = 0;
		int size = fragments.length;
		for (int i = 0; i < size; i++) {
			if (fragment == fragments[i]) {
				index = i;
				break;
			}
		}
		return index;
	}
}

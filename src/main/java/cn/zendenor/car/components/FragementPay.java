/*
 * Pay tab fragment that inflates pay_fm and is served as one shared instance. onResume stores the
 * host ActivityMain so that back() can switch the main tab to Tool.
 */
package cn.zendenor.car.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.MainFragmentUtils;

/**
 * 支付中心
 * 
 */
public class FragementPay extends FragmentBase {
	/**
	 * Created once per process and returned by every getInstance call.
	 */
	private static FragementPay fragment = new FragementPay();
	private ActivityMain activity;

	public FragementPay() {
	}

	public static FragmentBase getInstance() {
		return fragment;
	}

	public void onResume() {
		activity = (ActivityMain) getActivity();
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.pay_fm, null);

		return root;
	}
	
	/**
	 * Relies on onResume having set activity first.
	 */
	public void back(){
		activity.getTabOnItemClickListener().switchTab(MainFragmentUtils.FragmentIndex.Tool);
	}
}

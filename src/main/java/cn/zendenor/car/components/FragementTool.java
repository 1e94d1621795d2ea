/*
 * Tool tab fragment that shows a grid of ToolAdapter items. onCreateView only finds the grid. Each
 * onResume stores the host ActivityMain, sets a new adapter built with it and attaches the click
 * listener. Taps are sent by grid position to the map app, to other apps by package name, or to
 * the Pay tab.
 */
package cn.zendenor.car.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.MainFragmentUtils;
import cn.zendenor.car.adapter.ToolAdapter;

import com.utils.android.ActivityUtils;

/**
 * 工具
 * 
 */
public class FragementTool extends FragmentBase {
	/**
	 * Created once per process and returned by every getInstance call.
	 */
	private static FragementTool fragment = new FragementTool();
	private ActivityMain activity;
	GridView gv;

	public FragementTool() {
	}
	
	/**
	 * Package names passed to ActivityUtils.startApp for the grid positions below.
	 */
	private final String weixin = "com.tencent.mm";
	private final String qq = "com.tencent.mobileqq";
	private final String alipay = "com.eg.android.AlipayGphone";

	public static FragmentBase getInstance() {
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.tool_fm, null);
		initView(root);
		return root;
	}

	private void initResumeListener() {
		gv.setOnItemClickListener(new ToolItemClick());
	}

	private void initResumeValue() {
		// Needs activity, so onResume must set activity before calling this.
		ToolAdapter adapter = new ToolAdapter(activity);
		gv.setAdapter(adapter);
	}

	private void initView(View root) {
		gv = (GridView) root.findViewById(R.id.tool_gv);
	}

	public void onResume() {
		activity = (ActivityMain) getActivity();
		// Value setup comes before the listener, so the grid has a fresh adapter before clicks are
		// handled.
		initResumeValue();
		initResumeListener();
		super.onResume();
	}

	@Override
	public void visilbeTrue() {
		super.visilbeTrue();
	}

	public class ToolItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions 0 to 4 start the map app, the three package constants, or the Pay tab. Any
			// other position does nothing.
			switch (position) {
			case 0:
				ActivityUtils.startMapApp(activity);
				break;
			case 1:
				ActivityUtils.startApp(activity, qq);
				break;
			case 2:
				ActivityUtils.startApp(activity, weixin);
				break;
			case 3:
				ActivityUtils.startApp(activity, alipay);
				break;
			case 4:
				// Position 4 stays inside the app and switches the main screen to the Pay tab.
				activity.setMainTabAndFragment(MainFragmentUtils.FragmentIndex.Pay);
				break;
			}
		}

	}

}

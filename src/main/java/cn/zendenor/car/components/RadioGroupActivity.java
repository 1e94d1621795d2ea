/*
 * Pages through remote camera pictures in a ViewPager backed by RemoteDialogPagerAdapter; tapping
 * a picture shows its absolute file path as a toast.
 */
package cn.zendenor.car.components;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.RemoteDialogPagerAdapter;
import cn.zendenor.car.utils.android.LogToastUtils;

import java.io.File;

/**
 * 远程拍照图片翻页显示，点击图片提示文件路径
 *
 */
public class RadioGroupActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remoteoperate_camera_temp_dialog);
		ViewPager pageView = (ViewPager) findViewById(R.id.view_pager);// 主页面
		RemoteDialogPagerAdapter adapter = new RemoteDialogPagerAdapter(this);
		pageView.setAdapter(adapter);
		// The click callback is registered after the adapter is attached to the pager.
		adapter.setImageViewClick(new RemoteDialogPagerAdapter.ImageViewClick() {
			@Override
			public void onImageViewClick(File file){
				LogToastUtils.printToast(RadioGroupActivity.this,file.getAbsolutePath());
			}
		});
	}
}

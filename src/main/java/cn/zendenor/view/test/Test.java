/*
 * Shows the main layout and passes the AutoScrollView found by id an array of four drawable
 * resource ids through setValue when the activity is created.
 */
package cn.zendenor.view.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.zendenor.view.AutoScrollView;
import cn.zendenor.view.R;

public class Test extends FragmentActivity {

	AutoScrollView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		view = (AutoScrollView) findViewById(R.id.view);
		view.setValue(new int[] { R.drawable.image1, R.drawable.image2,
				R.drawable.image3, R.drawable.image4 });

	}

}

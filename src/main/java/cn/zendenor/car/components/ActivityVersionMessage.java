/*
 * Shows the app's version name and build date at once, then appends the text of
 * assets/version.txt. The file is read on a background thread and the text view is refreshed on
 * the main thread. onCreate must create refreshTextView, fileHandler and sb before
 * setVersionMessageTv starts the reader thread. The title button and the back key both close with
 * RESULT_OK.
 */
package cn.zendenor.car.components;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.utils.java.FileReaderUtils;

import java.io.IOException;
import java.io.InputStream;

public class ActivityVersionMessage extends Activity {

	TextView tv;
	Button back;

	Handler fileHandler;
	Runnable refreshTextView;
	/**
	 * Written by the main thread and by the reader thread; StringBuffer's methods are
	 * synchronized.
	 */
	StringBuffer sb;

	View.OnClickListener backClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	private void initViews() {
		tv = (TextView) findViewById(R.id.ly_text_tv);
		back = (Button) findViewById(R.id.fht_title_left);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.version_message_activity);

		initViews();
		// Posted from the worker so that the view is only touched on the main thread.
		refreshTextView = new Runnable() {
			@Override
			public void run() {
				tv.setText(sb.toString());
			}
		};

		// Created on the main thread in onCreate, so the runnables it posts run on that thread.
		fileHandler = new Handler();
		sb = new StringBuffer();
		back.setOnClickListener(backClick);

		setVersionMessageTv();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setVersionMessageTv() {
		sb.append("当前版本:"
				+ FHTApplication.getInstance().getPackageInfo().versionName
				+ ",发布日期:" + FHTApplication.getInstance().getBuildDate() + "\n");
		// The version line is shown before the file is read, so it appears even if reading fails.
		tv.setText(sb.toString());
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream is = getAssets().open("version.txt");
					// This local shadows the field, so the field is written through
					// ActivityVersionMessage.this below.
					StringBuffer sb = FileReaderUtils.getStringFromFile(is);
					is.close();
					ActivityVersionMessage.this.sb.append(sb);
					fileHandler.post(refreshTextView);
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	private void back() {
		setResult(Activity.RESULT_OK);
		finish();
	}

}

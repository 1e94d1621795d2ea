/*
 * Lets the user pick one entry of the service_list string array in a list and returns its index to
 * the caller as an activity result. The screen opens with the caller's "urlIndex" extra checked,
 * and each row tap moves both the check and the urlIndex field. Confirm returns the tapped index,
 * while cancel and the back key return the opening index. Every exit goes through backToStartPage,
 * which packs the index with load and clearLoadData both false, sets the result and finishes. The
 * activity also registers itself with the application's activity list.
 */
package cn.zendenor.car.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.UrlSetAdapter;

public class ActivityUrlSetting extends Activity {
	Button button_url_submit;
	Button button_url_back;
	ListView lv;
	/**
	 * Index of the checked row. It starts at 0, is overwritten by the intent extra, and is
	 * overwritten again by each row tap.
	 */
	int urlIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.urlset_activity);

		((FHTApplication) getApplication()).addActivity(this);
		
		button_url_submit = (Button) findViewById(R.id.ly_urlset_submit_bt);
		button_url_back = (Button) findViewById(R.id.ly_urlset_back_bt);
		lv = (ListView) findViewById(R.id.ly_urlset_lv);

		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives 0, so the first address is checked.
			urlIndex = intent.getIntExtra("urlIndex", 0);
		}
		String[] urls = getResources().getStringArray(R.array.service_list);
		// Rows come from the same array the index points into, so each result index is a position
		// in service_list.
		UrlSetAdapter usa = new UrlSetAdapter(ActivityUrlSetting.this, urls);
		lv.setAdapter(usa);
		lv.setSelector(R.drawable.url_set_lv_selector_bg);
		lv.setItemChecked(urlIndex, true);

		lv.setOnItemClickListener(new ListItemClick());
		// The touch listener consumes drag events on the list, while taps still reach the item
		// click listener.
		lv.setOnTouchListener(new MyOnTouchListner());

		// 按钮点击事件监听
		button_url_back.setOnClickListener(new ButtonClickListner());
		button_url_submit.setOnClickListener(new ButtonClickListner());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The back key cancels like the cancel button: the index the screen was opened with goes
			// back, so the configured address stays.
			backToStartPage(getIntent().getIntExtra("urlIndex", 0));
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Single exit path for confirm, cancel and the back key. The caller always gets RESULT_OK, and
	 * only the index tells a change from a cancel.
	 */
	private void backToStartPage(int urlIndex){
		Intent inte = new Intent(ActivityUrlSetting.this, ActivityStartPage.class);
		inte.putExtra("load", false);
		inte.putExtra("urlIndex", urlIndex);
		inte.putExtra("clearLoadData", false);
		// The result must be set before finish() so that it is delivered to the caller's
		// onActivityResult.
		setResult(RESULT_OK, inte);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
	}

	/**
	 * Returns true only for ACTION_MOVE. That consumes every drag so the list does not handle it,
	 * while down and up return false and still produce item clicks.
	 */
	class MyOnTouchListner implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			boolean flag = false;
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				flag = true;
				break;
			}
			return flag;
		}
	}

	/**
	 * Example: opened with index 2, the user taps row 0; confirm returns 0, cancel returns 2.
	 */
	class ListItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			printLog("ListItemClick---position--->" + position);
			lv.setItemChecked(position, true);
			urlIndex = position;
		}
	}

	/**
	 * One class serves both buttons and tells them apart by view id; any other id does nothing.
	 */
	class ButtonClickListner implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.ly_urlset_submit_bt:
				// 返回启动页，并带回选中的服务地址序号
				printLog(("确定-->" + urlIndex));
				// The toast is shown before the screen closes, so it stays visible over the start
				// page.
				showtoast("修改成功");
				backToStartPage(urlIndex);
				break;
			case R.id.ly_urlset_back_bt:
				printLog("取消");
				// Cancel sends back the index the screen was opened with, dropping any row tapped
				// before cancelling.
				backToStartPage(getIntent().getIntExtra("urlIndex", 0));
				break;
			}
		}
	}

	private void printLog(String url) {
		Log.d("urlSet-->", url);
	}

	/**
	 * Long toast centred on screen instead of at the default bottom position.
	 */
	public void showtoast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}

/*
 * Runs the summary reports end to end under Robolectric with native graphics, so the chart view
 * gets a real size. Before each test the app logs in and taps tab 4. Each test then opens a
 * report's dialog, sets dates and times through the real picker dialogs, submits, and reads either
 * the toast or the result tab (7). The submit helper clears the toast and blanks the result date
 * label first. It then waits for a toast or a visible, non-empty date label, so every check reads
 * this query's answer. Rows are read back as their visible texts joined by "|". Changes to the
 * stub HTTP server or car record are undone in finally.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.chart.utils.AChartUtils;
import cn.zendenor.car.host.AppHost;
import cn.zendenor.car.utils.android.PhoneInfo;
import cn.zendenor.car.utils.dialog.DialogUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The summary tab (4) and its result tab (7), run as a user would: log in as 粤B12345, tap the
 * 统计管理 tab, tap a report, pick the dates in the pickers, submit, and read the result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentSummaryTest {

	/**
	 * Set afresh by openSummaryTab before every test.
	 */
	private ActivityMain main;

	@Before
	public void openSummaryTab() throws Exception {
		main = MainScreen.login(1, "粤B12345", "123456");
		MainScreen.tab(main, 4);
		// The alarm report entry must be visible before any test starts; the login's toasts are
		// then cleared.
		assertTrue(main.findViewById(R.id.summary_alarmmessagefind).isShown());
		ShadowToast.reset();
	}

	@Test
	public void alarmsShowByTypeThenTheTypesListThenTheAlarmOnTheMapThenStopsOfTheDayBackToTheSummaryTab() throws Exception {
		Dialog d = openReport(R.id.summary_alarmmessagefind);
		// A day with no alarms only toasts and leaves the app on tab 4.
		pickDate(d, R.id.dialog_datetime_startdate, 2024, 5, 19);
		submit(d.findViewById(R.id.dialog_submit));
		assertEquals("没找到数据", ShadowToast.getTextOfLatestToast());
		assertEquals(4, main.getTabOnItemClickListener().getTab());

		d = openReport(R.id.summary_alarmmessagefind);
		pickDate(d, R.id.dialog_datetime_startdate, 2024, 5, 20);
		submit(d.findViewById(R.id.dialog_submit));
		// A day with alarms switches to result tab 7, which shows a grid of per-type counts.
		assertEquals(7, main.getTabOnItemClickListener().getTab());
		GridView grid = (GridView) main.findViewById(R.id.ly_model_warm_gv);
		assertTrue(grid.isShown());
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Spaces are removed so each cell compares as "type:count" whatever padding the
			// adapter adds.
			cells.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString().replace(" ", ""));
		}
		// The four counts 1 + 2 + 0 + 1 give the footer total of 4.
		assertEquals(14, cells.size());
		assertEquals("[紧急报警:1, 超速报警:2, 疲劳驾驶:0, 主机欠压:1]", cells.subList(0, 4).toString());
		assertEquals("合计:4条", footer());

		ShadowToast.reset();
		// performItemClick(view, position, id): position 2 is a type with count 0, which only
		// toasts.
		grid.performItemClick(null, 2, 2); // 疲劳驾驶, none
		ShadowLooper.idleMainLooper();
		assertEquals("没有报警信息", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(null, 1, 1); // 超速报警
		ShadowLooper.idleMainLooper();
		assertEquals("[08:10:00|61|深圳市南山区, 08:12:00|61|深圳市南山区]", rows().toString());
		assertTrue(AppHost.visibleTexts(main).toString().contains("报警类型:超速报警"));

		// Back from a type's list returns to the grid and stays on tab 7.
		back(); // from the type's list to the grid
		assertTrue(grid.isShown());
		assertEquals(7, main.getTabOnItemClickListener().getTab());
		grid.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		ListView lv = (ListView) main.findViewById(R.id.ly_model_list_lv);
		// Tapping the second alarm row opens its place on the map at its time, on tab 6.
		lv.performItemClick(null, 1, 1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.visibleTexts(main).toString().contains("2024-05-20 08:12:00");
			}
		});
		assertEquals(6, main.getTabOnItemClickListener().getTab());

		// a later report after the alarm list: its back returns to the summary tab
		main.findViewById(R.id.fht_title_left).performClick();
		MainScreen.idle(300);
		MainScreen.tab(main, 4);
		d = openReport(R.id.summary_stoptimefind);
		pickDate(d, R.id.dialog_datetime_startdate, 2024, 5, 20);
		submit(d.findViewById(R.id.dialog_submit));
		// 08:20 to 17:30 is 550 minutes and 17:54 to 08:10 the next day is 856; together 1406
		// minutes, shown as 23 hours 26 minutes.
		assertEquals("[08:20:00|17:30:00|550, 17:54:00|08:10:00|856]", rows().toString());
		assertEquals("合计:23时26分", footer());
		back();
		assertEquals(4, main.getTabOnItemClickListener().getTab());
	}

	@Test
	public void dailyMileageHasARowPerDayAndTheTotalThenBackToTheSummaryTab() throws Exception {
		Dialog d = openReport(R.id.summary_runmileage);
		pickDate(d, R.id.dialog_datetime_startdate, 2024, 5, 20);
		pickDate(d, R.id.dialog_datetime_enddate, 2024, 5, 21);
		submit(d.findViewById(R.id.dialog_submit));
		// One row per day, and the footer sums 26 + 15 = 41 km.
		assertEquals("[2024-05-20|26, 2024-05-21|15]", rows().toString());
		assertEquals("合计:41公里", footer());

		back();
		assertEquals(4, main.getTabOnItemClickListener().getTab());
		assertTrue(main.findViewById(R.id.summary_runmileage).isShown());

		d = openReport(R.id.summary_runmileage);
		// This span from 21 April to 21 May is refused with the 30-day toast, and the app stays on
		// tab 4.
		pickDate(d, R.id.dialog_datetime_startdate, 2024, 4, 21);
		pickDate(d, R.id.dialog_datetime_enddate, 2024, 5, 21);
		submit(d.findViewById(R.id.dialog_submit));
		assertEquals("查询天数不能超过30天", ShadowToast.getTextOfLatestToast());
		assertEquals(4, main.getTabOnItemClickListener().getTab());
	}

	@Test
	public void oilChartAboveTheListScrollsItWhenTapped() throws Exception {
		Dialog d = openReport(R.id.summary_oil_range);
		pickDate(d, R.id.summary_dialog_datese_startdate, 2024, 5, 20);
		pickTime(d, R.id.summary_dialog_dstse_endtime, 23, 59);
		// Without the two oil fields the submit toasts and the dialog stays open.
		DialogUtils.getSubmit().performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());

		((EditText) d.findViewById(R.id.summary_dialog_oil_et1)).setText("20");
		((EditText) d.findViewById(R.id.summary_dialog_oil_et2)).setText("60");
		submit(DialogUtils.getSubmit());
		List<String> rows = rows();
		// The size check carries all rows in its message, so a failure shows what was read.
		assertEquals(rows.toString(), 25, rows.size());
		assertEquals("08:00:00|0|52|20|0", rows.get(0));
		assertEquals("17:54:00|0|49|22|26", rows.get(24));
		ViewGroup chart = (ViewGroup) main.findViewById(R.id.ly_model_layout_chart);
		assertTrue(chart.isShown());
		assertEquals(1, chart.getChildCount());
		View graph = chart.getChildAt(0);
		assertTrue(graph.getWidth() > 0 && graph.getHeight() > 0);
		// Static field that the chart code fills: three series with one point per list row.
		XYMultipleSeriesDataset drawn = AChartUtils.dataset;
		assertEquals(3, drawn.getSeriesCount());
		assertEquals("里程油量速度", drawn.getSeriesAt(0).getTitle() + drawn.getSeriesAt(1).getTitle() + drawn.getSeriesAt(2).getTitle());
		assertEquals(25, drawn.getSeriesAt(0).getItemCount());

		ListView lv = (ListView) main.findViewById(R.id.ly_model_list_lv);
		assertEquals(0, lv.getFirstVisiblePosition());
		// mid-chart lies in the noon stop, so the list goes to the first row after it, 17:30
		graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, graph.getWidth() / 2f, graph.getHeight() / 2f, 0));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// Row 12 is the first row after the stop that the chart's centre falls in.
		assertEquals(12, lv.getFirstVisiblePosition());

		back();
		d = openReport(R.id.summary_oil_range);
		pickDate(d, R.id.summary_dialog_datese_startdate, 2024, 5, 19);
		((EditText) d.findViewById(R.id.summary_dialog_oil_et1)).setText("20");
		((EditText) d.findViewById(R.id.summary_dialog_oil_et2)).setText("60");
		submit(DialogUtils.getSubmit());
		// A day with no data only toasts and stays on tab 4.
		assertEquals("没有找到统计数据", ShadowToast.getTextOfLatestToast());
		assertEquals(4, main.getTabOnItemClickListener().getTab());

		// a query that fails is reported as failed, not with the statistics of the one before
		HttpServer http = AppHost.server().getHttpServer();
		// createContext makes this path answer status 500 with no body (length -1) until
		// removeContext runs in finally.
		http.createContext("/getFuelamountAndMileage", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(500, -1);
				ex.close();
			}
		});
		try {
			d = openReport(R.id.summary_oil_range);
			pickDate(d, R.id.summary_dialog_datese_startdate, 2024, 5, 20);
			pickTime(d, R.id.summary_dialog_dstse_endtime, 23, 59);
			((EditText) d.findViewById(R.id.summary_dialog_oil_et1)).setText("20");
			((EditText) d.findViewById(R.id.summary_dialog_oil_et2)).setText("60");
			submit(DialogUtils.getSubmit());
			assertEquals("IO异常", ShadowToast.getTextOfLatestToast());
			assertEquals(4, main.getTabOnItemClickListener().getTab());
		} finally {
			http.removeContext("/getFuelamountAndMileage");
		}
	}

	@Test
	public void photoOfTheListComesFromTheServerThenFromTheCache() throws Exception {
		Dialog d = openReport(R.id.summary_multimedia);
		pickDate(d, R.id.summary_dialog_datese_startdate, 2024, 5, 20);
		pickTime(d, R.id.summary_dialog_dstse_endtime, 23, 59);
		submit(DialogUtils.getSubmit());
		assertEquals("[08:10:00|113.994200|22.542000, 12:00:00|113.930500|22.532900]", rows().toString());
		assertEquals("合计:2", footer());

		final ListView lv = (ListView) main.findViewById(R.id.ly_model_list_lv);
		// The download is saved under the root path as plate plus timestamp; it must not exist
		// before the first tap.
		final File saved = new File(PhoneInfo.getRootPath(), "fht/Image/粤B12345_20240520081000.jpeg");
		assertFalse(saved.exists());
		lv.performItemClick(null, 0, 0);
		assertPhotoShown();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return saved.length() > 0;
			}
		});

		// the server no longer has either photo: the first comes from the saved file, the second fails
		JSONObject car = AppHost.server().findCar("13800138000");
		JSONArray media = car.getJSONArray("media");
		// An empty media list leaves the server without either photo; the original array is put
		// back in finally.
		car.put("media", new JSONArray());
		try {
			// Dismissed so that assertPhotoShown waits for the next image dialog rather than
			// finding this one still showing.
			ShadowDialog.getLatestDialog().dismiss();
			lv.performItemClick(null, 0, 0);
			assertPhotoShown();
			lv.performItemClick(null, 1, 1);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowToast.getLatestToast() != null;
				}
			});
			assertEquals("图片下载失败", ShadowToast.getTextOfLatestToast());
		} finally {
			car.put("media", media);
		}
	}

	/** Taps a report on the summary tab; returns the date dialog it opens. */
	private Dialog openReport(int id) {
		// The looper is idled so the dialog exists before getLatestDialog is read.
		main.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	/** Taps the date field and sets the date in its picker (month 1..12). */
	private static void pickDate(Dialog d, int id, int y, int m, int day) {
		((ViewGroup) d.findViewById(id)).getChildAt(0).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are 0-based, so m - 1; the positive button then writes the date
		// into the field.
		picker.updateDate(y, m - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void pickTime(Dialog d, int id, int h, int min) {
		((ViewGroup) d.findViewById(id)).getChildAt(0).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// As in pickDate, the first child of the field's group opens the picker and the positive
		// button applies the time.
		picker.updateTime(h, min);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Submits the dialog and waits until the report answered: a toast, or the result tab filled in. */
	private void submit(View button) throws Exception {
		ShadowToast.reset();
		final TextView date = (TextView) main.findViewById(R.id.ly_model_date_tv);
		// The label is blanked so a label still holding the last report's date does not count as
		// this query's answer.
		if (date != null) {
			date.setText("");
		}
		button.performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				TextView now = (TextView) main.findViewById(R.id.ly_model_date_tv);
				// Done on any toast, or on a shown, non-empty date label once the result tab is
				// filled in.
				return ShadowToast.getLatestToast() != null || (now != null && now.isShown() && now.length() > 0);
			}
		});
	}

	private void assertPhotoShown() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog l = ShadowDialog.getLatestDialog();
				// Ends on an image dialog or on a toast, so a failed download stops the wait
				// early; the assert below then reports that toast's text.
				return l != null && l.isShowing() && l.findViewById(R.id.main_dialog_image) != null
						|| ShadowToast.getLatestToast() != null;
			}
		});
		ImageView image = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.main_dialog_image);
		assertNotNull(ShadowToast.getTextOfLatestToast(), image);
		// A positive intrinsic width shows a decoded picture was set, not just an empty ImageView.
		assertTrue(image.getDrawable().getIntrinsicWidth() > 0);
	}

	private String footer() {
		return ((TextView) main.findViewById(R.id.ly_model__gv_foot_tv)).getText().toString();
	}

	private void back() {
		main.findViewById(R.id.fht_title_left).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper, moving its clock on (the app posts with delays), until cond holds. */
	private static void waitUntil(Callable<Boolean> cond) throws Exception {
		assertTrue("timed out", MainScreen.waitFor(cond));
		// The extra 300 ms lets work posted after the condition first holds finish before the
		// caller checks the views.
		MainScreen.idle(300);
	}

	/** The rows of the result list, each its shown column texts joined by "|". */
	private List<String> rows() {
		ListView lv = (ListView) main.findViewById(R.id.ly_model_list_lv);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// getView with a null convertView builds each row fresh, so rows outside the visible
			// part of the list are read too.
			out.add(String.join("|", texts(lv.getAdapter().getView(i, null, lv))));
		}
		return out;
	}

	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Invisible and gone views are skipped together with their children, so hidden columns
		// never enter a row's text.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}

/*
 * Downloads and plays back a day's track for a single car on tab 1. The test sets the playback
 * speed and download filter spinners and checks that both are saved, then picks a date and two
 * times through the real dialogs. It checks that a start after the end is refused, and only then
 * downloads the track and plays it. Progress is followed through the seek bar, the row list, and
 * the play object and drawn lines that are read by reflection from the fragment and the map
 * layout.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.MainFragmentUtils;
import cn.zendenor.car.map.amap.AMapLayoutUtils;
import cn.zendenor.car.utils.android.GuiJiPlay;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FragmentMapsGuiJiTest {

	@Test
	public void trackTabDownloadsAndPlaysADay() throws Exception {
		final ActivityMain main = MainScreen.login(1, "粤B12345", "123456");
		MainScreen.tab(main, 1);
		// fastest playback, no download filter: both kept in the preferences
		((Spinner) main.findViewById(R.id.fm_more_sp_speedfilter)).setSelection(0);
		((Spinner) main.findViewById(R.id.fm_more_ed_downloadfilter)).setSelection(0);
		ShadowLooper.idleMainLooper();
		assertEquals(0, SharedPreferenceUtils.readGuiJiPlaySpeed(main));
		assertEquals(0, SharedPreferenceUtils.readGuiJiDownLoadSpeedFilter(main));

		main.findViewById(R.id.datetime_date_bt).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 4 is May and the date reads 2024-05-20.
		date.updateDate(2024, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		pickTime(main, R.id.datetime_starttime_bt, 18, 0);
		pickTime(main, R.id.datetime_endtime_bt, 8, 0);
		// The end time is shown with 59 seconds. A start of 18:00:00 after an end of 08:00:59 is
		// therefore refused before any download.
		assertEquals("2024-05-20 18:00:00 08:00:59", text(main, R.id.datetime_date_tv) + " "
				+ text(main, R.id.datetime_starttime_tv) + " " + text(main, R.id.datetime_endtime_tv));
		main.findViewById(R.id.guiji_bt_findgps).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());

		pickTime(main, R.id.datetime_starttime_bt, 8, 0);
		pickTime(main, R.id.datetime_endtime_bt, 18, 30);
		main.findViewById(R.id.guiji_bt_findgps).performClick();
		final FragmentBase guiji = MainFragmentUtils.fragments[1];
		// The download counts as done when its toast reports 25 points and the fragment holds a
		// play object. The list and the bar then both have 25 entries, and speed choice 0 gives an
		// interval of 200.
		assertTrue(MainScreen.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "共下载25条数据".equals(ShadowToast.getTextOfLatestToast()) && MapSteps.field(guiji, "play") != null;
			}
		}));
		ListView list = (ListView) main.findViewById(R.id.guiji_data);
		final SeekBar seek = (SeekBar) main.findViewById(R.id.guiji_progress_playpoint);
		assertEquals(25, list.getAdapter().getCount());
		assertEquals(25, seek.getMax());
		assertEquals(200, MapSteps.<Integer> field(MapSteps.field(guiji, "play"), "interval").intValue()); // 非常快

		// the first point is drawn on download, a row tap seeks there and draws it, play draws on
		// from it to the end, leaving out the two segments standing still (08:20-12:00-17:30)
		list.performItemClick(null, 3, 3);
		// Rows count from 0 and the bar from 1, so tapping row 3 puts the bar at 4.
		assertEquals(4, seek.getProgress());
		main.findViewById(R.id.guiji_start).performClick();
		assertTrue(MainScreen.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "播放完成".equals(ShadowToast.getTextOfLatestToast()) && seek.getProgress() == 25;
			}
		}));
		AMapLayoutUtils.AMapSimpleLayoutUtilsData drawn = MapSteps.field(main.getaMapSimpleLayout(), "simpleData");
		// One line comes from the download, one from the row tap and 21 from playing point 4
		// through 25, less the two standing-still segments: 21 in all.
		assertEquals(1 + 1 + 21 - 2, drawn.lines.size());

		// the bar dragged fully left goes back to the first point
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 0, true);
		assertEquals(1, MapSteps.<GuiJiPlay> field(guiji, "play").getPoint());
	}

	/**
	 * Opens the time dialog from its button, sets the hour and minute and confirms. It then runs
	 * the main looper so the chosen time reaches the text view.
	 */
	private static void pickTime(ActivityMain main, int button, int hour, int minute) {
		main.findViewById(button).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String text(ActivityMain main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}

/*
 * Plays a five-point track through GuiJiPlay and records, via its listener, which points the
 * playback draws and which it skips, then checks that it ends in STOP. A skipped point reaches
 * onPlay as null, and the latch released by onOver lets the test wait for the playback to finish.
 */
package cn.zendenor.car.utils.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.SeekBar;

import cn.zendenor.car.bean.GpsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GuiJiPlayTest {

	@Test
	public void playSkipsStandingAndImpossibleSegments() throws Exception {
		List<GpsBean> points = Arrays.asList(
				point("08:00:00", 0, 22.5400, 114.0500),
				point("08:02:00", 0, 22.5400, 114.0500), // both standing: skipped
				point("08:04:00", 30, 22.5490, 114.0500), // 1 km in 2 min: drawn
				point("08:05:00", 30, 23.5000, 114.0500), // 106 km in 1 min: skipped
				point("08:06:00", 30, 23.5010, 114.0500));
		final List<String> played = new ArrayList<String>();
		final CountDownLatch over = new CountDownLatch(1);
		GuiJiPlay play = new GuiJiPlay(1, points, new GuiJiPlay.PlayListener() {
			public void onPlay(GpsBean gb, int point) {
				played.add(point + (gb == null ? "-" : "+"));
			}

			public void onOver() {
				over.countDown();
			}
		}, 0, null, new SeekBar(RuntimeEnvironment.getApplication()), new ListView(RuntimeEnvironment.getApplication()));
		play.setState(GuiJiPlay.State.PLAY);
		// The five-second bound makes a playback that never calls onOver fail instead of hanging.
		assertTrue(over.await(5, TimeUnit.SECONDS));
		// the first point is shown at once, then the run reports each point, null for a skipped one
		assertEquals(Arrays.asList("0+", "0+", "1-", "2+", "3-", "4+"), played);
		assertEquals(GuiJiPlay.State.STOP, play.getState());
	}

	private static GpsBean point(String time, int speed, double lat, double lng) {
		GpsBean gb = new GpsBean();
		// All points share one day, so the 2-minute and 1-minute gaps between them come from the
		// clock times alone.
		gb.setGPSTime("2024-05-20 " + time);
		gb.setSpeed(String.valueOf(speed));
		// Stored as whole-number text in millionths of a degree, about 22540000 for 22.54,
		// alongside the map position set below.
		gb.setLatitude(String.valueOf((long) (lat * 1e6)));
		gb.setLongitude(String.valueOf((long) (lng * 1e6)));
		gb.setDirection("0");
		gb.setAmapLatlng(lat, lng);
		return gb;
	}
}

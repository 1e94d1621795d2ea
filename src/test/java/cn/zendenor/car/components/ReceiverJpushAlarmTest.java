/*
 * Sends a JPush-style alarm broadcast to the app and follows it. On arrival the app vibrates and
 * starts ActivityAlarmMap with the alarm parsed into an AlarmBean. That page shows the plate,
 * converted coordinates, alarm text, speed and a looked-up address, with the alarm marker on its
 * map. The title's back button finishes the page, and a later opened-notification broadcast starts
 * the map again without vibrating.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.jpush.android.api.JPushInterface;
import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.map.amap.AMapLayoutUtils;
import cn.zendenor.car.map.amap.AMapSimpleDrawBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReceiverJpushAlarmTest {

	/** A push as the JPush service broadcasts it to the app. */
	private static Intent push(String action) {
		// LonLat is in millionths of a degree and Speed in tenths of km/h, so 22543100 and 653
		// arrive as 22.5431 and 65 below.
		return new Intent(action).addCategory("cn.brarano.fht")
				.putExtra("cn.jpush.android.ALERT", "粤B12345-2024-05-20 08:30:00超速报警")
				.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "超速报警")
				.putExtra(JPushInterface.EXTRA_EXTRA,
						"{\"LonLat\":{\"Lat\":22543100,\"Lon\":114057900},\"Speed\":653,\"State\":3,\"Vehicle\":\"粤B12345\"}");
	}

	@Test
	public void pushedAlarmVibratesOnArrivalAndOpensItsMap() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
		// Runs what the receiver posted to the main thread before the vibration and the started
		// activity are checked.
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(vibrator).isVibrating());
		Intent map = shadowOf(app).getNextStartedActivity();
		assertNotNull(map);
		assertEquals(ActivityAlarmMap.class.getName(), map.getComponent().getClassName());
		AlarmBean ab = (AlarmBean) map.getSerializableExtra("ab");
		assertEquals("粤B12345", ab.getVehicleNO());
		assertEquals(22.5431, ab.getLat(), 1e-9);
		assertEquals(114.0579, ab.getLon(), 1e-9);
		assertEquals(65, ab.getSpeed());
		ActivityAlarmMap page = Robolectric.buildActivity(ActivityAlarmMap.class, map).setup().get();
		assertEquals("车牌号:粤B12345", ((TextView) page.findViewById(R.id.alarmmap_carno_tv)).getText().toString());
		// raw GPS degrees, converted on the screen; the alarm point is the yellow marker
		final TextView message = (TextView) page.findViewById(R.id.alarmmap_message_tv);
		// The address line arrives later than the rest of the text, so the text is polled for it;
		// the current text serves as the failure message.
		assertTrue(message.getText().toString(), MainScreen.waitFor(() -> message.getText().toString().contains("地址:")));
		// The shown position is the pushed 22.5431, 114.0579 shifted by LocalMapMETool.transform,
		// whose own test expects the same 22.540383, 114.063014.
		assertTrue(message.getText().toString(), message.getText().toString().endsWith("\n北纬:22.540383   东经:114.063014"
				+ "\n报警类型:粤B12345-2024-05-20 08:30:00超速报警\n报警速度:65公里/小时\n地址:广东省深圳市福田区福中三路距市民中心362米"));
		AMapLayoutUtils.AMapSimpleLayoutUtilsData drawn = MapSteps.field(page.getaMapSimpleLayout(), "simpleData");
		// Marker type 3 equals the State the push carried.
		assertEquals(3, ((AMapSimpleDrawBean) drawn.preMarker.getObject()).getMakerBmType());
		page.findViewById(R.id.fht_title_left).performClick();
		assertTrue(page.isFinishing());

		// opening the notification shows the map again without vibrating
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED));
		ShadowLooper.idleMainLooper();
		assertFalse(shadowOf(vibrator).isVibrating());
		assertEquals(ActivityAlarmMap.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}

package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.MainFragmentUtils;
import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.map.amap.AMapLayoutUtils;
import cn.zendenor.car.map.amap.AMapSimpleDrawBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ActivityAlarmMapTest {

	@Test
	public void pushedAlarmOpensItsMapAndBackCloses() throws Exception {
		// as the push receiver starts it: raw GPS degrees, converted on the screen
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAlarmMap.class).putExtra("ab", alarm());
		final ActivityAlarmMap page = Robolectric.buildActivity(ActivityAlarmMap.class, intent).setup().get();
		assertEquals("车牌号:粤B12345", ((TextView) page.findViewById(R.id.alarmmap_carno_tv)).getText().toString());
		final TextView message = (TextView) page.findViewById(R.id.alarmmap_message_tv);
		assertTrue(message.getText().toString(), MainScreen.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.getText().toString().contains("地址:");
			}
		}));
		assertEquals("报警日期:2024-05-20 08:10:00\n北纬:22.539115   东经:113.99918\n报警类型:超速报警\n报警速度:61公里/小时"
				+ "\n地址:广东省深圳市南山区深南大道距科技园82米", message.getText().toString());
		assertYellowMarker(page.getaMapSimpleLayout(), 22.539115);
		page.findViewById(R.id.fht_title_left).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void alarmTabShowsTheAlarmAndBackReturnsToTheTab() throws Exception {
		final ActivityMain main = MainScreen.login(1, "粤B12345", "123456");
		// the alarm dialog's click; a place 6 km from any street the first geocoder knows
		AlarmBean ab = new AlarmBean("超速报警", "2024-05-21 09:00:00", 22.60, 114.05, null, 70);
		main.new AlarmToastClick(ab).onClick(null);
		ShadowLooper.idleMainLooper();
		assertEquals(6, main.getTabOnItemClickListener().getTab());
		final TextView message = (TextView) MainFragmentUtils.fragments[6].getView().findViewById(R.id.alarmmap_message_tv);
		assertTrue(message.getText().toString(), MainScreen.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.getText().toString().contains("地址:");
			}
		}));
		assertTrue(message.getText().toString().endsWith("\n地址:广东省深圳市福田区市民中心附近"));
		assertTrue(message.isShown());
		assertYellowMarker(main.getaMapSimpleLayout(), 22.597274);
		main.findViewById(R.id.fht_title_left).performClick();
		assertEquals(0, main.getTabOnItemClickListener().getTab());
	}

	private static AlarmBean alarm() {
		AlarmBean ab = new AlarmBean("超速报警", "2024-05-20 08:10:00", 22.542, 113.9942, null, 61);
		ab.setVehicleNO("粤B12345");
		return ab;
	}

	private static void assertYellowMarker(AMapLayoutUtils layout, double lat) throws Exception {
		AMapLayoutUtils.AMapSimpleLayoutUtilsData drawn = MapSteps.field(layout, "simpleData");
		assertEquals(3, ((AMapSimpleDrawBean) drawn.preMarker.getObject()).getMakerBmType());
		assertEquals(lat, drawn.preMarker.getPosition().latitude, 1e-6);
	}
}

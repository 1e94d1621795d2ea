/*
 * Covers the live tab for a single car and the address lookup it uses. The first test sets a phone
 * location system property, waits for the geocoded address of the car's last position, and then
 * brings the device link up. It switches to trace mode to check that the phone is the start and
 * the car the end, checks the start button and the drawer, and returns to single point mode. The
 * second test runs two address lookups at once and holds the main looper until both have posted,
 * so each text view must still get its own place.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.map.amap.AMapLayoutUtils;
import cn.zendenor.car.map.amap.AMapSimpleDrawBean;
import cn.zendenor.car.map.geocode.GeoCode;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;
import cn.zendenor.widget.MultiDirectionSlidingDrawer;

import com.amap.api.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FragmentMapsJianKongTest {

	@After
	public void phoneOff() {
		// Cleared after each test, pass or fail, so later tests do not read a phone location from
		// it.
		System.clearProperty("fht.phone.location");
	}

	@Test
	public void liveTabShowsTheCarAndTracesItFromThePhone() throws Exception {
		System.setProperty("fht.phone.location", "22.53,114.05"); // the phone, for the location stand-in
		final ActivityMain main = MainScreen.login(1, "粤B12345", "123456");
		final TextView address = (TextView) main.findViewById(R.id.jiankong_address_tv);
		// last position 2024-05-21 16:18 (WGS 22.5431,114.0579), stopped, converted and geocoded
		assertTrue(address.getText().toString(), MainScreen.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// "地址:" is three characters, so a length over 3 means an actual address follows
				// the prefix.
				return address.getText().toString().startsWith("地址:") && address.getText().length() > 3;
			}
		}));
		assertEquals("地址:广东省深圳市福田区福中三路距市民中心362米", address.getText().toString());
		assertEquals("速度:0公里/小时", text(main, R.id.jiankong_rate_tv));
		assertEquals("2024-05-21 16:18:00", text(main, R.id.jiankong_date_tv));
		// The latitude and longitude shown are the converted values, not the WGS position in the
		// comment above.
		assertEquals("北纬:22.540383", text(main, R.id.jiankong_lat_tv));
		assertEquals("东经:114.063014", text(main, R.id.jiankong_lon_tv));
		final AMapLayoutUtils.AMapSimpleLayoutUtilsData simple = MapSteps.field(main.getaMapSimpleLayout(), "simpleData");
		assertEquals(1, ((AMapSimpleDrawBean) simple.preMarker.getObject()).getMakerBmType()); // red: stopped

		// with the device link up the car's live position comes in; trace mode: the phone
		// (location stand-in) is the start, the car the end
		DeviceLink.networkUp();
		// Trace mode needs the car's live location, so the test waits for it on the current car
		// before switching modes.
		assertTrue(MainScreen.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return FHTApplication.user.getCurrentCarBean().getLocation() != null;
			}
		}));
		main.findViewById(R.id.jiankong_bottons_model_change).performClick();
		final AMapLayoutUtils.AMapTraceLayoutUtilsData trace = MapSteps.field(main.getaMapSimpleLayout(), "traceData");
		assertTrue(MainScreen.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return trace.startMarker != null && trace.endLatLng != null;
			}
		}));
		// The start marker is exactly the phone location set above, and the end is the car's
		// converted latitude to within 1e-6. The saved show type becomes 1 and the move-to-centre
		// buttons appear.
		assertEquals(new LatLng(22.53, 114.05), trace.startMarker.getPosition());
		assertEquals(22.540383, trace.endLatLng.latitude, 1e-6);
		assertEquals(1, SharedPreferenceUtils.readLocationShowType(main));
		assertTrue(main.findViewById(R.id.jiankong_bottons_movecenter_layout).isShown());

		// the start button highlights itself and closes the drawer
		main.findViewById(R.id.jiankong_bottons_start).performClick();
		int blue = main.getResources().getColor(R.color.blue_gridbar_bg);
		// The start button's background must be the blue grid bar colour, and the end button's
		// must not.
		assertEquals(blue, ((ColorDrawable) main.findViewById(R.id.jiankong_bottons_start).getBackground()).getColor());
		assertFalse(blue == ((ColorDrawable) main.findViewById(R.id.jiankong_bottons_end).getBackground()).getColor());
		assertFalse(((MultiDirectionSlidingDrawer) main.findViewById(R.id.jiankong_slideingDraw_layout)).isOpened());

		// back to the single point
		main.findViewById(R.id.jiankong_bottons_model_change).performClick();
		// Switching back saves show type 0 and hides the centre buttons again.
		assertEquals(0, SharedPreferenceUtils.readLocationShowType(main));
		assertFalse(main.findViewById(R.id.jiankong_bottons_movecenter_layout).isShown());
	}

	@Test
	public void addressLookupsRunningAtOnceEachShowTheirOwnPlace() throws Exception {
		final CountDownLatch posted = new CountDownLatch(2);
		// both lookups answer before the main thread sets either view
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				// Each message to the main looper counts the latch down once it is queued. The
				// looper only runs after both have counted, so both answers are queued before
				// either view is set.
				boolean sent = super.sendMessageAtTime(msg, uptimeMillis);
				posted.countDown();
				return sent;
			}
		};
		TextView civic = new TextView(RuntimeEnvironment.getApplication());
		TextView park = new TextView(RuntimeEnvironment.getApplication());
		GeoCode.setTextViewAddress(new LatLng(22.5412, 114.0596), handler, civic);
		GeoCode.setTextViewAddress(new LatLng(22.5395, 113.9985), handler, park);
		// Allows up to 8 seconds for both lookups. Running the looper then delivers both messages,
		// and each view must name the place for its own coordinates at a distance of 0.
		assertTrue(posted.await(8, TimeUnit.SECONDS));
		ShadowLooper.idleMainLooper();
		assertEquals("广东省深圳市福田区福中三路距市民中心0米", civic.getText().toString());
		assertEquals("广东省深圳市南山区深南大道距科技园0米", park.getText().toString());
	}

	private static String text(ActivityMain main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}

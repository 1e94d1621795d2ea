/*
 * Logs in as a fleet user, brings the device link up and checks the car list after the online
 * query, then sends one locate request for two chosen cars. The counts, the online states and the
 * latest GPS times all come from the server's records of the fleet's four cars.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** The fleet's car list over the device link: online states, and locating several cars at once. */
@RunWith(RobolectricTestRunner.class)
public class FragmentCarListSocketTest {

	@After
	public void closeDialogs() throws Exception {
		DeviceLink.closeDialogs();
	}

	@Test
	public void onlineStatesOfTheFleetThenLocateAllOfTwoChosenCars() throws Exception {
		final ActivityMain main = DeviceLink.login(2, "fleet", "123456");
		// Older toasts are cleared, so toast() waits for the one from this query.
		ShadowToast.reset();
		DeviceLink.networkUp();
		assertTrue(DeviceLink.toast("在线状态查询完成"));
		// 粤B11111 is out of service, 粤B22222's terminal number is malformed and never asked
		assertEquals("车辆总数：4     在线数量：2     ",
				((TextView) main.findViewById(R.id.ly_carselect_textcar_tv)).getText().toString());
		// The states are in the order of the plates listed: the two cars at 1 match the online
		// count of 2.
		assertEquals(Arrays.asList(1, 1, 0, 2), Arrays.asList(state(main, "粤B12345"), state(main, "粤B67890"),
				state(main, "粤B11111"), state(main, "粤B22222")));

		MainScreen.chooseSeveralCars(main, "粤B12345", "粤B67890");
		DeviceLink.idle(300);
		// Frames that came before the send-all click belong to the online queries and are skipped.
		final int from = DeviceLink.device().received().size();
		main.findViewById(R.id.multiplecar_send_all_car).performClick();
		assertTrue(DeviceLink.toast("监控车辆定位信息已发出"));
		assertTrue(DeviceLink.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return DeviceLink.sent(0x8201, from).containsAll(Arrays.asList("013800138000 ", "013800138001 "));
			}
		}));
		assertEquals("2024-05-21 16:18:00", car(main, "粤B12345").getLocation().getGpsTime());
		assertEquals("2024-05-20 15:16:00", car(main, "粤B67890").getLocation().getGpsTime());
	}

	private static CarBean car(ActivityMain main, String plate) {
		ListView list = (ListView) main.findViewById(R.id.ly_carselect_list);
		// row finds the plate's position in the list, and the adapter item at that position is its
		// car bean.
		return (CarBean) list.getAdapter().getItem(MainScreen.row(list, plate));
	}

	private static int state(ActivityMain main, String plate) {
		return car(main, plate).getOnlineState();
	}
}

/*
 * Checks the car state tab (tab 2) for a single car login: the dynamic page with the car's last
 * position, the static record page, and the display settings that pick which rows both pages show.
 * The first test makes the server fail the static record request through a temporary handler and
 * expects a failure toast. It then removes the handler, checks that the record is requested again
 * when the tab is reopened, hides two rows and checks both the saved preference bits and the
 * hidden rows. The second test logs in twice to check that the tab opens again on a new main
 * screen.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.host.AppHost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FragmentCarStateTest {

	private ActivityMain main;

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private boolean rowShown(int id) {
		// A row counts as shown when the field's parent is visible, because the settings hide the
		// whole row rather than just the field.
		return ((View) main.findViewById(id).getParent()).getVisibility() == View.VISIBLE;
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		MainScreen.idle(300);
	}

	private boolean waitForText(final int id, final String value) throws Exception {
		return MainScreen.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View v = main.findViewById(id);
				// The view may not exist yet while the page is loading, hence the null check
				// inside the polled condition.
				return v != null && ((TextView) v).getText().toString().equals(value);
			}
		});
	}

	@Test
	public void dynamicStaticAndDisplaySettingsPages() throws Exception {
		// the platform cannot give the static record at first
		HttpServer http = AppHost.server().getHttpServer();
		http.createContext("/getVehicleInfo", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// Answers 500 with length -1, which sends no body, so the static record request
				// fails. The finally block removes this context, so later requests no longer get
				// the failure.
				ex.sendResponseHeaders(500, -1);
				ex.close();
			}
		});
		try {
			main = MainScreen.login(1, "粤B12345", "123456");
			MainScreen.tab(main, 2);
			// dynamic page: the car's last position
			assertTrue(text(R.id.fm_controls_time), waitForText(R.id.fm_controls_time, "2024-05-21 16:18:00"));
			assertEquals("北纬:22.540383", text(R.id.fm_controls_lat));
			assertEquals("东经:114.063014", text(R.id.fm_controls_lon));
			assertEquals("0公里/小时", text(R.id.fm_controls_speed));
			assertEquals("西南76", text(R.id.fm_controls_direct));
			assertEquals("开", text(R.id.fm_control_state_acc_tb));
			assertEquals("未定位", text(R.id.fm_control_states_dingwei_tv));
			assertEquals("解锁", text(R.id.fm_control_state_doorcar_tb));

			MainScreen.idle(1000);
			click(R.id.carstate_show_static);
			assertEquals("获静态信息失败", ShadowToast.getTextOfLatestToast());
		} finally {
			http.removeContext("/getVehicleInfo");
		}
		// back on the tab the record is asked for again
		MainScreen.tab(main, 0);
		MainScreen.tab(main, 2);
		// Waits until the static record is stored on the current car before opening the static
		// page.
		assertTrue(MainScreen.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return FHTApplication.user.getCurrentCarBean().getStaticBean() != null;
			}
		}));
		click(R.id.carstate_show_static);
		assertTrue(waitForText(R.id.fm_carstate_static_car_vehiclecolorname, "蓝色"));
		assertEquals("示例物流运输部", text(R.id.fm_carstate_static_car_departmentname));

		// display settings: hide the speed and the colour rows, save
		click(R.id.carstate_show_set);
		ListView rows = (ListView) main.findViewById(R.id.carstate_lv_showset);
		// The settings list has 19 rows. "None" unchecks them, as row 3 shows, and "all" checks
		// them again before rows 3 and 8 are tapped off.
		assertEquals(19, rows.getAdapter().getCount());
		click(R.id.carsetate_none_showset);
		assertFalse(((CheckBox) rows.getAdapter().getView(3, null, rows).findViewById(R.id.item_cb)).isChecked());
		click(R.id.carsetate_all_showset);
		for (int position : new int[] { 3, 8 }) {
			View row = rows.getAdapter().getView(position, null, rows);
			assertTrue(((CheckBox) row.findViewById(R.id.item_cb)).isChecked());
			rows.performItemClick(row, position, position);
		}
		click(R.id.carsetate_save_showset);
		assertEquals("显示定制保存成功", ShadowToast.getTextOfLatestToast());
		Context app = RuntimeEnvironment.getApplication();
		int dyan = app.getSharedPreferences("fht", Context.MODE_PRIVATE).getInt("13800138000dyan", -1);
		// The dynamic mask holds seven bits, all set in 0x7F (127). Hiding row 3 clears bit 3 (8),
		// which leaves 119 under the key that carries the 13800138000 prefix.
		assertEquals(0x7F & ~(1 << 3), dyan);

		// Row 8 hid the colour field on the static page and row 3 hid the speed field on the
		// dynamic page, while neighbouring rows stay visible.
		click(R.id.carstate_show_static);
		assertFalse(rowShown(R.id.fm_carstate_static_car_vehiclecolorname));
		assertTrue(rowShown(R.id.fm_carstate_static_car_departmentname));
		click(R.id.carstate_show_dynamic);
		assertFalse(rowShown(R.id.fm_controls_speed));
		assertTrue(rowShown(R.id.fm_controls_time));
	}

	@Test
	public void carStateTabOpensAgainOnANewMainScreen() throws Exception {
		for (int i = 0; i < 2; i++) {
			main = MainScreen.login(1, "粤B12345", "123456"); // the second closes the first
			MainScreen.tab(main, 2);
			assertTrue(waitForText(R.id.fm_controls_time, "2024-05-21 16:18:00"));
		}
	}
}

/*
 * Checks the main screen after a car login: the six tab labels, the title with the plate and its
 * online state, and the current car's terminal. It then switches tabs and checks that one fragment
 * is shown while the others are hidden, with the map shown only on the first tab. A second test
 * checks that back from the main screen of a remembered car user opens the login page with empty
 * fields and no automatic login.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	@Test
	public void carLoginShowsSixTabsTitleAndMapAndTabsSwitch() throws Exception {
		ActivityMain main = MainScreen.login(1, "粤B12345", "123456");
		List<String> texts = AppHost.visibleTexts(main);
		for (String tab : new String[] { "实时定位", "轨迹回放", "车辆状态", "远程操作", "统计管理", " 更多 " }) {
			assertTrue(tab + " in " + texts, texts.contains(tab));
		}
		// Straight after login, with no device link yet, the title marks the car as not online.
		assertEquals("车牌号:粤B12345(不在线)", ((TextView) main.findViewById(R.id.main_carno_tv)).getText().toString());
		assertEquals("13800138000", FHTApplication.user.getCurrentCarBean().getTerminalID());
		View map = main.findViewById(R.id.map);
		assertTrue(map.isShown());

		// Tab 2 is the car-state page: its fragment must be visible and attached to this activity,
		// with the map fragment hidden.
		MainScreen.tab(main, 2);
		assertTrue(FragmentCarState.getInstance().isVisible());
		assertTrue(FragmentCarState.getInstance().getActivity() == main);
		assertTrue(FragmentMapsJianKong.getInstance().isHidden());
		assertFalse(map.isShown());

		// setMainTabAndFragment switches without a tab click, and the 300 ms idle lets the
		// fragment change finish before the checks.
		main.setMainTabAndFragment(5);
		MainScreen.idle(300);
		assertTrue(FragmentMore.getInstance().isVisible());
		assertTrue(FragmentCarState.getInstance().isHidden());

		MainScreen.tab(main, 0);
		assertTrue(FragmentMapsJianKong.getInstance().isVisible());
		assertTrue(map.isShown());
	}

	@Test
	public void backTakesARememberedCarUserToAClearedLoginWithoutAutoLogin() throws Exception {
		// car user, remembered: back opens the login page without auto login and with empty fields
		Activity page = AppHost.startLauncher();
		// Ticking remember password saves this user; the test then proves that back does not let
		// the saved user log in again by itself.
		page.findViewById(R.id.startpage_rememberpassword_cb).performClick();
		ActivityMain main = (ActivityMain) AppHost.login(page, 1, "粤B12345", "123456");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(ActivityStartPage.class.getName(), next.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(ActivityStartPage.class, next).setup().get();
		// One second of idle gives any automatic login a chance to start before the checks.
		MainScreen.idle(1000);
		assertEquals("", ((TextView) login.findViewById(R.id.startpage_et_username)).getText().toString());
		assertEquals("", ((TextView) login.findViewById(R.id.startpage_et_userpassword)).getText().toString());
		// No activity was started from the login page, so the saved user was not logged in.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}
}

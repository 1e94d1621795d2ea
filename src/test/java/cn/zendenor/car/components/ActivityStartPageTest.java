/*
 * Covers the login page and the small pages around it. The launcher opens the login form, and
 * refused logins stay on the page with a toast for each reason. A remembered user is saved,
 * offered in the drop list and logged in by itself on the next start. The ad banner keeps only the
 * listed images, back exits the process, the URL setting page returns the chosen index, and the
 * version page shows the version and its history. AppHost starts the launcher and performs logins;
 * a null from AppHost.login means the main screen never opened.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.host.AppHost;
import cn.zendenor.car.utils.android.PhoneInfo;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityStartPageTest {

	@Test
	public void appStartsToTheLoginForm() throws Exception {
		Activity activity = AppHost.startLauncher();
		assertTrue(activity instanceof ActivityStartPage);
		// The application object of the test environment must be the one the app keeps as its
		// instance.
		assertSame(RuntimeEnvironment.getApplication(), FHTApplication.getInstance());
		List<String> texts = AppHost.visibleTexts(activity);
		assertTrue(texts.toString(), texts.contains("登录") && texts.contains("[用户名]") && texts.contains("[密码]"));
		// one service address only: the server setting and about buttons are hidden
		assertEquals(View.GONE, activity.findViewById(R.id.startpage_bt_setting).getVisibility());
	}

	@Test
	public void refusedLoginsStayWithTheirMessage() throws Exception {
		Activity page = AppHost.startLauncher();
		// Each row holds user type, name, password and the expected toast; the type 1 rows log in
		// with a plate, the type 2 rows with an account name.
		String[][] cases = {
				{ "1", "粤B12345", "wrong", "请检查用户组别、用户名及密码" },
				{ "1", "粤B11111", "111111", "该账户已禁用" },
				{ "1", "粤B22222", "222222", "手机号不正确，无法查看" },
				{ "2", "fleet", "wrong", "请检查用户组别、用户名及密码" },
				{ "2", "nocar", "123456", "该集团用户下无车辆信息" },
				{ "2", "bigfleet", "123456", "车辆大于100,请使用单车查询或其它客户端" } };
		for (String[] c : cases) {
			// The name is the assertion message, so a failing row can be told apart from the
			// others.
			assertNull(c[1], AppHost.login(page, Integer.parseInt(c[0]), c[1], c[2]));
			assertEquals(c[1], c[3], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void rememberedUserIsListedAndLogsInByItself() throws Exception {
		Activity page = AppHost.startLauncher();
		page.findViewById(R.id.startpage_rememberpassword_cb).performClick();
		AppHost.login(page, 1, "粤B12345", "123456");
		List<UserBean> users = SharedPreferenceUtils.readUsers(page);
		// A single remembered login leaves exactly one saved user.
		assertEquals(1, users.size());
		assertEquals("粤B12345", users.get(0).getUserName());

		// the drop list fills the form from the saved user
		Activity again = Robolectric.buildActivity(ActivityStartPage.class, new Intent().putExtra("autoLoad", false)).setup().get();
		ListView list = (ListView) again.findViewById(R.id.startpage_lv_selectuser);
		// The adapter's row view is built directly and its select button clicked; the form must
		// then hold the saved password.
		list.getAdapter().getView(0, null, list).findViewById(R.id.userload_select_lv_adapter_bt).performClick();
		assertEquals("123456", ((TextView) again.findViewById(R.id.startpage_et_userpassword)).getText().toString());

		// on the next start the first saved user logs in by itself
		final Activity auto = Robolectric.buildActivity(ActivityStartPage.class).setup().get();
		assertTrue(AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent next = shadowOf(auto).peekNextStartedActivity();
				return next != null && next.getComponent().getClassName().equals(ActivityMain.class.getName());
			}
		}, 15000));
	}

	@Test
	public void adBannerShowsTheListedImagesAndKeepsOnlyThose() throws Exception {
		final File dir = new File(PhoneInfo.getRootPath(), "fht/adImage");
		dir.mkdirs();
		// A file in the image folder that is not on the served list must be deleted once the
		// banner loads, ad1 and ad3 must be present, and the pager must hold 3 pages.
		final File stale = new File(dir, "old.png");
		stale.createNewFile();
		Activity page = AppHost.startLauncher();
		final ViewPager pager = (ViewPager) page.findViewById(R.id.ly_startpage_asv).findViewById(R.id.view_pager);
		assertTrue(MainScreen.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !stale.exists() && new File(dir, "ad1.png").exists() && new File(dir, "ad3.png").exists()
						&& pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
			}
		}));
	}

	@Test
	public void backOnTheLoginPageExitsTheApp() throws Exception {
		Activity page = AppHost.startLauncher();
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		// Back finishes the page and also kills the app's own process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void urlSettingReturnsTheChosenIndex() {
		// Index 0 goes in and is submitted unchanged, so 0 must come back; the default of true
		// makes a missing load extra fail the last check.
		Activity setting = Robolectric.buildActivity(ActivityUrlSetting.class, new Intent().putExtra("urlIndex", 0)).setup().get();
		setting.findViewById(R.id.ly_urlset_submit_bt).performClick();
		Intent result = shadowOf(setting).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
		assertEquals(0, result.getIntExtra("urlIndex", -1));
		assertFalse(result.getBooleanExtra("load", true));
	}

	@Test
	public void versionPageShowsVersionAndHistory() throws Exception {
		final Activity page = Robolectric.buildActivity(ActivityVersionMessage.class).setup().get();
		// The text is filled later, so the test waits up to 5 s for the version, its date and a
		// history entry.
		assertTrue(AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String text = ((TextView) page.findViewById(R.id.ly_text_tv)).getText().toString();
				return text.startsWith("当前版本:2.3.1.0,发布日期:20141103") && text.contains("实时定位");
			}
		}, 5000));
	}
}

/*
 * Exercises the More tab (tab 5) for a single car login. It covers the map draw type spinner saved
 * to preferences, binding and unbinding alarm push with the server's car record checked each time,
 * a password change with the server record put back afterwards, the version page, reload to the
 * login page, and exit after a confirm dialog. The second test checks the refusals of the password
 * dialog, and that a dialog opened after logging in again belongs to the new main screen. car()
 * looks the record up on the shared server on every call, so each assertion reads the current
 * state.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.jpush.android.api.JPushInterface;
import cn.zendenor.car.host.AppHost;
import cn.zendenor.car.utils.dialog.DialogUtils;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FragmentMoreTest {

	private ActivityMain main;

	private ActivityMain openMore() throws Exception {
		main = MainScreen.login(1, "粤B12345", "123456");
		MainScreen.tab(main, 5);
		// the tab's bind check (a second car login) answers before the test binds or unbinds
		DeviceLink.idle(1000);
		return main;
	}

	private boolean toast(final String text) throws Exception {
		return MainScreen.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until the latest toast equals the text. A matching toast left from an
				// earlier step would also pass unless toasts were reset first.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Opens 修改密码, fills the two fields and presses 确定; returns the dialog. */
	private Dialog modifyPassword(String old, String neu) {
		main.findViewById(R.id.fm_more_modifyuser).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.more_dialog_modify_password_et1)).setText(old);
		((EditText) dialog.findViewById(R.id.more_dialog_modify_password_et2)).setText(neu);
		// Clears earlier toasts so that the toast checked afterwards comes from this submit.
		ShadowToast.reset();
		DialogUtils.getSubmit().performClick();
		MainScreen.idle(300);
		return dialog;
	}

	private static JSONObject car() throws Exception {
		return AppHost.server().findCar("13800138000");
	}

	@Test
	public void moreTabSettingsVersionBindPasswordReloadAndExit() throws Exception {
		openMore();
		Context app = RuntimeEnvironment.getApplication();
		// map draw type
		Spinner type = (Spinner) main.findViewById(R.id.fm_more_sp_mappointline);
		// The type starts at position 1. Choosing 0 must be saved as 0 under mapdrawtype.
		assertEquals(1, type.getSelectedItemPosition());
		type.setSelection(0);
		MainScreen.idle(300);
		assertEquals(0, app.getSharedPreferences("fht", Context.MODE_PRIVATE).getInt("mapdrawtype", -1));

		// bind and unbind the alarm push of this phone
		final TextView bind = (TextView) main.findViewById(R.id.fm_more_bindalarm);
		TextView unbind = (TextView) main.findViewById(R.id.fm_more_unbindalarm);
		assertTrue(bind.isEnabled());
		bind.performClick();
		assertTrue(toast("绑定成功"));
		// Binding stores this device's push registration ID on the car record as AdPhoneId, and
		// unbinding sets it to an empty string. The bind and unbind buttons swap their enabled
		// states after each step.
		assertEquals(JPushInterface.getRegistrationID(app), car().getString("AdPhoneId"));
		MainScreen.idle(300);
		assertFalse(bind.isEnabled());
		assertTrue(unbind.isEnabled());
		unbind.performClick();
		assertTrue(toast("解绑成功"));
		assertEquals("", car().getString("AdPhoneId"));
		MainScreen.idle(300);
		assertTrue(bind.isEnabled());

		// new password
		try {
			Dialog dialog = modifyPassword("123456", "abc_1234");
			assertTrue(toast("修改成功"));
			assertEquals("abc_1234", car().getString("PassWord"));
			assertEquals("abc_1234", FHTApplication.user.getPassWord());
			assertFalse(dialog.isShowing());
		} finally {
			// Puts the server's password back to 123456 even if an assertion failed, so later
			// logins with that password still work.
			car().put("PassWord", "123456");
		}

		// version page
		ShadowActivity shadow = shadowOf(main);
		main.findViewById(R.id.fm_more_version).performClick();
		ShadowActivity.IntentForResult version = shadow.getNextStartedActivityForResult();
		assertEquals(ActivityVersionMessage.class.getName(), version.intent.getComponent().getClassName());
		// The version page is started for a result with request code 1.
		assertEquals(1, version.requestCode);

		// reload: the login page without auto login
		main.findViewById(R.id.fm_more_userload).performClick();
		Intent login = shadow.getNextStartedActivity();
		assertEquals(ActivityStartPage.class.getName(), login.getComponent().getClassName());
		// The extra defaults to true here, so reading false shows that reload set autoLoad to
		// false explicitly.
		assertFalse(login.getBooleanExtra("autoLoad", true));

		// exit asks first
		main.findViewById(R.id.fm_more_exit).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The process is killed only after the dialog's submit, not on the first click.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		DialogUtils.getSubmit().performClick();
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void passwordChangeNeedsTheOldPasswordAndSixWordCharacters() throws Exception {
		openMore();
		// Each row holds the old password, the new one and the expected toast. A one-character old
		// password gets the empty-field toast, and a wrong old password gets its own toast. Five
		// characters, a space and non-word characters are all refused as too weak.
		String[][] refused = {
				{ "1", "abc123", "原密码或新密码不能为空" },
				{ "654321", "abc123", "原密码不正确" },
				{ "123456", "abc12", "新密码要求至少6位字母或数字" },
				{ "123456", "abc 123", "新密码要求至少6位字母或数字" },
				{ "123456", "密码密码密码", "新密码要求至少6位字母或数字" } };
		for (String[] c : refused) {
			Dialog dialog = modifyPassword(c[0], c[1]);
			assertTrue(c[1], toast(c[2]));
			// A refused change keeps the dialog open and leaves both the server record and the
			// stored user unchanged. Cancel closes the dialog before the next row.
			assertTrue(dialog.isShowing());
			assertEquals("123456", car().getString("PassWord"));
			assertEquals("123456", FHTApplication.user.getPassWord());
			DialogUtils.getCancel().performClick();
		}

		// logged in again, the dialog belongs to the new main screen, not to the closed one
		openMore();
		main.findViewById(R.id.fm_more_modifyuser).performClick();
		// The dialog's context must wrap the new main activity, not the one closed by the second
		// login.
		assertSame(main, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}
}

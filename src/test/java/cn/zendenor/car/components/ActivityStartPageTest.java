package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.brarano.fht.R;
import cn.zendenor.car.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartPageTest {

	@Test
	public void appStartsToTheLoginForm() throws Exception {
		Activity activity = AppHost.startLauncher();
		assertTrue(activity instanceof ActivityStartPage);
		assertSame(RuntimeEnvironment.getApplication(), FHTApplication.getInstance());
		List<String> texts = AppHost.visibleTexts(activity);
		assertTrue(texts.toString(), texts.contains("登录") && texts.contains("[用户名]") && texts.contains("[密码]"));
		// one service address only: the server setting and about buttons are hidden
		assertEquals(View.GONE, activity.findViewById(R.id.startpage_bt_setting).getVisibility());
	}
}

package cn.zendenor.car.app.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckNewVersionTest {

	/** The app is 2.3.1.0 (manifest versionName); segments compare as numbers, left to right. */
	@Test
	public void onlyAHigherServerVersionIsNew() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// the app's own version, as the update service writes it
		assertFalse(CheckNewVersion.hasNewVersion(c, "2.3.1.0"));
		// older, also where a later segment is higher or the server's has more segments
		for (String older : new String[] { "2.3.0", "2.2.9", "1.9.9.9", "2.3.0.5" }) {
			assertFalse(older, CheckNewVersion.hasNewVersion(c, older));
		}
		// newer, also where a segment has more digits than the app's and where the app's is a prefix
		for (String newer : new String[] { "2.3.2", "2.10.0", "3.0.0.0", "2.3.1.1" }) {
			assertTrue(newer, CheckNewVersion.hasNewVersion(c, newer));
		}
	}
}

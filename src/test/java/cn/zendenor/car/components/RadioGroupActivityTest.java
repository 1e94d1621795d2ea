/*
 * Writes four small JPEG files into the app's image folder, opens RadioGroupActivity and checks
 * that its pager spreads them over two pages and that tapping each photo slot toasts that photo's
 * absolute path, with no path missing and no extra text.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;

import cn.brarano.fht.R;
import cn.zendenor.car.utils.android.PhoneInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RadioGroupActivityTest {

	@Test
	public void photosThreeToAPageAndATapShowsThePath() throws Exception {
		File dir = new File(PhoneInfo.getRootPath(), "fht/Image");
		dir.mkdirs();
		for (int i = 1; i <= 4; i++) {
			FileOutputStream out = new FileOutputStream(new File(dir, "p" + i + ".jpeg"));
			// A 20 by 20 bitmap compressed as JPEG, so each file holds a valid image.
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		Activity activity = Robolectric.buildActivity(RadioGroupActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		// Four photos at three slots per page need two pages.
		assertEquals(2, pager.getAdapter().getCount());

		// every photo is on one of the pages and a tap on it shows its own path
		Set<String> shown = new HashSet<String>();
		int[] slots = { R.id.camera_iv1, R.id.camera_iv2, R.id.camera_iv3 };
		assertEquals(2, pager.getChildCount());
		for (int p = 0; p < pager.getChildCount(); p++) {
			for (int slot : slots) {
				// Cleared before every tap so that a tap which shows no toast is not credited with
				// the previous tap's text; such taps are skipped below.
				ShadowToast.reset();
				pager.getChildAt(p).findViewById(slot).performClick();
				ShadowLooper.idleMainLooper();
				if (ShadowToast.getTextOfLatestToast() != null) {
					shown.add(ShadowToast.getTextOfLatestToast());
				}
			}
		}
		Set<String> files = new HashSet<String>();
		for (int i = 1; i <= 4; i++) {
			files.add(new File(dir, "p" + i + ".jpeg").getAbsolutePath());
		}
		assertEquals(files, shown);
	}
}

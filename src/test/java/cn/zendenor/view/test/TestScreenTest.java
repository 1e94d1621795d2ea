/*
 * Opens the Test activity and checks that its banner pager of four images moves one page for every
 * 3 seconds of looper time and wraps after the last, with the dot row lighting exactly the current
 * page.
 */
package cn.zendenor.view.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import cn.zendenor.view.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

	/** The dot that is lit (point_white); the others are point_black. */
	private static int litDot(ViewGroup dots) {
		int lit = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			// The resource each background was inflated from is what tells a lit dot from an unlit
			// one here.
			int res = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
			if (res == R.drawable.point_white) {
				assertEquals("one lit dot", -1, lit);
				lit = i;
			} else {
				assertEquals(R.drawable.point_black, res);
			}
		}
		return lit;
	}

	@org.junit.Test
	public void bannerPagesThroughItsFourImagesByItself() {
		// Test is this package's activity, not JUnit's annotation, so the test method names
		// org.junit.Test in full.
		Activity test = Robolectric.buildActivity(Test.class).setup().get();
		ViewPager pager = (ViewPager) test.findViewById(R.id.view_pager);
		ViewGroup dots = (ViewGroup) test.findViewById(R.id.view_linear_layout);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, litDot(dots));
		for (int step = 1; step <= 4; step++) {
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			assertEquals(step % 4, pager.getCurrentItem());
			assertEquals(step % 4, litDot(dots));
		}
	}
}

package cn.zendenor.car.components;

import android.widget.GridView;
import android.widget.ListView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.host.AppHost;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Test support for the main screen: login, tab taps and idling.
 */
class MainScreen {

	/** Logs in through the start page (AppHost closes a main screen still open first). */
	static ActivityMain login(int userType, String name, String password) throws Exception {
		return (ActivityMain) AppHost.login(AppHost.startLauncher(), userType, name, password);
	}

	/** Long-presses the first plate's row in the car list, ticks the others and submits (several cars, tab 8). */
	static void chooseSeveralCars(ActivityMain main, String... plates) {
		ListView list = (ListView) main.findViewById(R.id.ly_carselect_list);
		int first = row(list, plates[0]);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(first, null, list), first, first);
		for (int i = 1; i < plates.length; i++) {
			int r = row(list, plates[i]);
			list.performItemClick(list.getAdapter().getView(r, null, list), r, r);
		}
		main.findViewById(R.id.carlist_multiple_car_submit).performClick();
	}

	/** The car list position of the car with this plate. */
	static int row(ListView list, String plate) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (plate.equals(((CarBean) list.getAdapter().getItem(i)).getVehicleNO())) {
				return i;
			}
		}
		throw new AssertionError(plate);
	}

	/** Taps tab position on the tab bar, as the user does. */
	static void tab(ActivityMain main, int position) {
		GridView gv = (GridView) main.findViewById(R.id.ly_main_gv_gv1);
		gv.performItemClick(gv.getChildAt(position), position, position);
		idle(300);
	}

	/** Runs the main looper with its clock moved on by ms. */
	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** Waits (moving the looper clock on) until the condition holds. */
	static boolean waitFor(final Callable<Boolean> condition) throws Exception {
		return AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				idle(100);
				return condition.call();
			}
		}, 15000);
	}
}

/*
 * Logs in with the fleet group, chooses two cars and checks the several-cars map on tab 8. Both
 * plates must reach the marker clustering helper, read by reflection from fragment 8, before the
 * show-all and send-all buttons are pressed. Back then returns to the car list.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import cn.brarano.fht.R;
import cn.zendenor.car.adapter.MainFragmentUtils;
import cn.zendenor.car.bean.CarBean;

import com.amap.api.maps.model.Marker;
import com.amap.marker.MarkerCluster;
import com.amap.marker.MarkerClusterUtils;
import com.amap.marker.MarkerOptionsExtern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FragmentMapsMultipleCarsTest {

	@Test
	public void twoCarsChosenInTheListShowOnOneMap() throws Exception {
		ActivityMain main = MainScreen.login(2, "fleet", "123456");
		MainScreen.chooseSeveralCars(main, "粤B12345", "粤B67890");
		MainScreen.idle(300);
		// Choosing two cars leaves the tab listener on tab 8.
		assertEquals(8, main.getTabOnItemClickListener().getTab());

		// each car's last position, converted and drawn with its plate (alone or in a cluster)
		final MarkerClusterUtils utils = MapSteps.field(MainFragmentUtils.fragments[8], "utils");
		assertTrue(MainScreen.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return plates(utils).size() == 2;
			}
		}));
		// The TreeSet sorts the plates, so the string form is the same whatever order the markers
		// were drawn in.
		assertEquals("[粤B12345, 粤B67890]", plates(utils).toString());
		main.findViewById(R.id.multiplecar_show_all_car).performClick();
		MainScreen.idle(300);
		main.findViewById(R.id.multiplecar_send_all_car).performClick();
		MainScreen.idle(100);
		assertEquals("监控车辆定位信息已发出", ShadowToast.getTextOfLatestToast());
		// back shows the car list again
		main.findViewById(R.id.fht_title_left).performClick();
		MainScreen.idle(300);
		assertTrue(main.findViewById(R.id.ly_carselect_list).isShown());
	}

	/** The plates of the cars on the map, in single markers or clusters. */
	private static Set<String> plates(MarkerClusterUtils utils) throws Exception {
		Set<String> plates = new TreeSet<String>();
		// Single markers carry a CarBean. Cluster markers carry a MarkerCluster whose members each
		// carry one, so both kinds add plates.
		for (Marker m : MapSteps.<List<Marker>> field(utils, "markers")) {
			if (m.getObject() instanceof MarkerCluster) {
				for (MarkerOptionsExtern moe : ((MarkerCluster) m.getObject()).getMembers()) {
					plates.add(((CarBean) moe.getObject()).getVehicleNO());
				}
			} else {
				plates.add(((CarBean) m.getObject()).getVehicleNO());
			}
		}
		return plates;
	}
}

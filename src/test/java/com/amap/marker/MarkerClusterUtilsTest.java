package com.amap.marker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class MarkerClusterUtilsTest {

	@Test
	public void nearCarsGroupAndFarOnesStayApart() {
		MarkerOptionsExtern a = car(22.5404, 114.0630, "粤B12345");
		MarkerOptionsExtern b = car(22.5420, 114.0650, "粤B67890"); // 270 m from a
		MarkerOptionsExtern c = car(22.5523, 113.8879, "粤B11111"); // 18 km west
		MarkerOptionsExtern d = car(39.9100, 116.4040, "京A00001"); // Beijing
		List<MarkerOptionsExtern> cars = Arrays.asList(a, b, c, d);

		// city zoom: a and b share one cluster, c and d stand alone
		List<MarkerCluster> city = MarkerClusterUtils.getClusters(cars, 10);
		assertEquals(3, city.size());
		assertEquals(Arrays.asList(a, b), city.get(0).getMembers());
		assertTrue(city.get(0).getBuildbounds().contains(new LatLng(22.5410, 114.0640)));
		// street zoom: every car on its own
		assertEquals(4, MarkerClusterUtils.getClusters(cars, 17).size());
		// country zoom: the Shenzhen cars together, Beijing apart
		List<MarkerCluster> country = MarkerClusterUtils.getClusters(cars, 5);
		assertEquals(2, country.size());
		assertEquals(3, country.get(0).getCount());
	}

	private static MarkerOptionsExtern car(double lat, double lng, String plate) {
		return new MarkerOptionsExtern(new MarkerOptions().position(new LatLng(lat, lng)).title(plate), plate);
	}
}

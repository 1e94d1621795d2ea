/*
 * Checks two summary helpers against small hand-built inputs. WarmBeanUtils groups alarm beans by
 * warning type under a fixed set of keys, and getWarmCount totals them. MileageFuelBeanUtils turns
 * a run of GPS points into per-point mileage and fuel arrays, plus a flag for a series with no
 * movement and no fuel.
 */
package cn.zendenor.car.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.zendenor.car.components.FHTApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The rules the summary reports rest on: alarms grouped by type, mileage and fuel of the oil chart. */
@RunWith(RobolectricTestRunner.class)
public class SummaryBeanUtilsTest {

	@Test
	public void alarmsAreGroupedUnderTheFourteenGbTypesAndOthersDropped() {
		// The test installs a fresh global user with url index 0 before it makes any call, so each
		// call starts from a known user.
		FHTApplication.user = new UserBean();
		FHTApplication.user.setUrlIndex(0);
		// An empty alarm list gives null, not an empty map.
		assertNull(WarmBeanUtils.getAlarmWSBeanMap(new ArrayList<WarmBean>()));

		ArrayList<WarmBean> alarms = new ArrayList<WarmBean>();
		// The two type 1 alarms, the 7, the 0 and the 31 are kept, and the type 3 alarm is
		// dropped: six inputs leave five alarms spread over fourteen keys, most of them empty.
		for (int type : new int[] { 1, 7, 1, 0, 3, 31 }) {
			WarmBean w = new WarmBean();
			w.setWarnType(type);
			alarms.add(w);
		}
		Map<Integer, ArrayList<WarmBean>> byType = WarmBeanUtils.getAlarmWSBeanMap(alarms);
		assertEquals(14, byType.size());
		assertEquals(2, byType.get(1).size());
		assertEquals(1, byType.get(31).size());
		assertEquals(0, byType.get(2).size());
		assertFalse(byType.containsKey(3)); // not a GB type
		// The count sums the list sizes: 2 (type 1) + 1 (type 7) + 1 (type 0) + 1 (type 31) = 5.
		assertEquals(5, WarmBeanUtils.getWarmCount(byType));
	}

	@Test
	public void mileageCountsFromTheFirstPointAndOnlyNoSpeedAndNoFuelIsAllZero() {
		MileageFuelBeanUtils u = new MileageFuelBeanUtils(points(
				"2024-05-20 08:00:00", "0", "12345.0", "52.0",
				"2024-05-20 08:02:00", "10", "12345.3", "52.0",
				"2024-05-20 08:04:00", "28", "12346.2", "51.9"));
		assertEquals(3, u.getSize());
		// Mileage is measured from the first point: 12345.3 − 12345.0 = 0.3 and 12346.2 − 12345.0
		// = 1.2, both compared within 0.001.
		assertArrayEquals(new double[] { 0, 0.3, 1.2 }, u.getMileages(), 1e-3);
		assertArrayEquals(new double[] { 52.0, 52.0, 51.9 }, u.getFuelAmount(), 1e-3);
		assertFalse(u.getISAllZero());

		// standing with an empty tank is all zero although the odometer moved
		assertTrue(new MileageFuelBeanUtils(points(
				"2024-05-20 08:00:00", "0", "100", "0",
				"2024-05-20 08:02:00", "0", "101", "0")).getISAllZero());
		// With no speed and no distance, one fuel reading of 3 is enough to make the series not
		// all zero.
		assertFalse(new MileageFuelBeanUtils(points(
				"2024-05-20 08:00:00", "0", "100", "0",
				"2024-05-20 08:02:00", "0", "100", "3")).getISAllZero());
		// An empty series also counts as all zero.
		assertTrue(new MileageFuelBeanUtils(new ArrayList<MileageFuelBean>()).getISAllZero());
	}

	/** Beans from (time, speed, mileage, fuel) quadruples. */
	private static List<MileageFuelBean> points(String... v) {
		List<MileageFuelBean> l = new ArrayList<MileageFuelBean>();
		// Each bean takes four strings in a row, so the varargs length must be a multiple of four;
		// elevation is fixed at "20" because the quadruples carry none.
		for (int i = 0; i < v.length; i += 4) {
			MileageFuelBean b = new MileageFuelBean();
			b.setGPSTime(v[i]);
			b.setSpeed(v[i + 1]);
			b.setMileage(v[i + 2]);
			b.setFuelAmount(v[i + 3]);
			b.setElevation("20");
			l.add(b);
		}
		return l;
	}
}

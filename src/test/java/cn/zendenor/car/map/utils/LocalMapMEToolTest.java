package cn.zendenor.car.map.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class LocalMapMEToolTest {

	@Test
	public void shiftsChinaPointsAndLeavesOthers() {
		// published reference pair of the WGS-84 to GCJ-02 offset (Beijing)
		assertArrayEquals(new double[] { 39.91640428150164, 116.41024449916938 },
				LocalMapMETool.transform(39.915, 116.404), 1e-9);
		// the stand-in car's home in Shenzhen: about 300 m south, 520 m east
		assertArrayEquals(new double[] { 22.540383, 114.063014 }, LocalMapMETool.transform(22.5431, 114.0579), 1e-6);
		// outside China (Tokyo, London, southern hemisphere): unchanged
		assertArrayEquals(new double[] { 35.6812, 139.7671 }, LocalMapMETool.transform(35.6812, 139.7671), 0);
		assertArrayEquals(new double[] { 51.5074, -0.1278 }, LocalMapMETool.transform(51.5074, -0.1278), 0);
		assertArrayEquals(new double[] { -33.8688, 151.2093 }, LocalMapMETool.transform(-33.8688, 151.2093), 0);
	}
}

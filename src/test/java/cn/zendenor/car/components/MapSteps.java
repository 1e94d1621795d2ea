package cn.zendenor.car.components;

import cn.zendenor.car.host.AppHost;

import java.lang.reflect.Field;

/** Shared steps of the map tests. */
class MapSteps {

	/**
	 * Points the outside map services (geocoders, coordinate translate) at the stand-in server.
	 * Must run before the map classes load: they read the settings once.
	 */
	static void pointMapServicesAtStandIn() throws Exception {
		String base = AppHost.serverUrl();
		if (System.getProperty("fht.aliyun.geocode.url") == null) {
			System.setProperty("fht.aliyun.geocode.url", base + "regeocoding?type=111&l=");
			System.setProperty("fht.tencent.geocode.url", base + "ws/geocoder/v1/?key=YOUR_TENCENT_MAP_KEY&location=");
			System.setProperty("fht.tencent.translate.url", base
					+ "ws/coord/v1/translate?type=1&key=YOUR_TENCENT_MAP_KEY&locations=");
		}
	}

	/** A private field of the app's map helpers (what they hold on the map). */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}
}

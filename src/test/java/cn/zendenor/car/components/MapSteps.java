package cn.zendenor.car.components;

import java.lang.reflect.Field;

/** Shared steps of the map tests. */
class MapSteps {

	/** A private field of the app's map helpers (what they hold on the map). */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}
}

package cn.zendenor.car.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Points the app at the in-process stand-in server before any test's application starts, so no test
 * reaches the fixed platform address the code names (the app reads the setting once per sandbox).
 */
public class StandInServerPlugin implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		try {
			AppHost.serverUrl();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

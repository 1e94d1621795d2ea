package cn.zendenor.car.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.zendenor.car.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Daily mileage: the range is asked of the platform one day at a time. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceHttpUtilsRangeTest {

	@Test
	public void rangeIsSplitIntoWholeDays() throws Exception {
		AppHost.server();
		WebServiceInterface ws = WebServiceUtils.getInstance(0);
		// 05-20 drives 26 km, 05-21 15 km, and the night between them is still
		assertEquals("{2024-05-19=0, 2024-05-20=26, 2024-05-21=15}",
				ws.getRange("13800138000", "127.0.0.1", "2024-05-19", "2024-05-21").toString());
		assertEquals("{2024-05-21=15}", ws.getRange("13800138000", "127.0.0.1", "2024-05-21", "2024-05-21").toString());
		assertNull(ws.getRange("13800138000", "127.0.0.1", "2024-05-21", "2024-05-20"));
	}
}

/*
 * Checks DateUtils.checkDay with a limit of 30: a same-day range and a 29-day span are accepted,
 * while a span of exactly 30 days and one of more than three months are refused.
 */
package cn.zendenor.car.utils.java;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The daily mileage report takes fewer than 30 days. */
public class DateUtilsCheckDayTest {

	@Test
	public void aRangeOfThirtyDaysOrMoreIsRefused() {
		assertTrue(DateUtils.checkDay("2024-05-21", "2024-05-21", 30));
		assertTrue(DateUtils.checkDay("2024-04-22", "2024-05-21", 30));
		assertFalse(DateUtils.checkDay("2024-04-21", "2024-05-21", 30));
		assertFalse(DateUtils.checkDay("2024-02-01", "2024-05-21", 30));
	}
}

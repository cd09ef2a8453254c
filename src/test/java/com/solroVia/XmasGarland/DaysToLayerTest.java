/*
 * Checks that DaysToLayer draws a countdown from today to the next holiday, and that the holiday's
 * date depends on the default locale: under ru_RU, Christmas moves from month 12 day 25 to month 1
 * day 7, while New Year stays on month 1 day 1. drawnText builds the layer and captures what it
 * draws through a Canvas that only records text. expected works out the same string on its own
 * with java.time, so the test holds on any day it runs.
 */
package com.solroVia.XmasGarland;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaysToLayerTest {

	@Test
	public void countsDownToTheLocalesHolidayFromToday() {
		assertEquals(expected(12, 25, "Merry Christmas!", "Christmas"), drawnText("Christmas"));
		assertEquals(expected(1, 1, "Happy New Year!", "New Year"), drawnText("NewYear"));
		Locale locale = Locale.getDefault();
		try {
			// The default locale is shared by the whole JVM, so the finally block restores it even
			// when an assertion fails.
			Locale.setDefault(new Locale("ru", "RU"));
			assertEquals(expected(1, 7, "Merry Christmas!", "Christmas"), drawnText("Christmas"));
			assertEquals(expected(1, 1, "Happy New Year!", "New Year"), drawnText("NewYear"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** The layer as XmasEngine builds it, asked for the text it draws. */
	private static String drawnText(String hollyday) {
		Application app = RuntimeEnvironment.getApplication();
		DaysToLayer layer = new DaysToLayer(app.getAssets(), app.getResources());
		layer.setHollyday(hollyday);
		final String[] drawn = new String[1];
		// Only the last drawText call is kept, and if the layer draws no text the result is null
		// and the assertion fails.
		layer.update(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn[0] = text;
			}
		});
		return drawn[0];
	}

	private static String expected(int month, int day, String greeting, String holiday) {
		LocalDate today = LocalDate.now();
		LocalDate next = LocalDate.of(today.getYear(), month, day);
		// On the holiday itself the greeting replaces the count.
		if (next.equals(today)) {
			return greeting;
		}
		// Once this year's date has passed, the count runs to next year's date; a result of 1
		// gives "1 day to New Year" and 2 gives "2 days to New Year".
		if (next.isBefore(today)) {
			next = next.plusYears(1);
		}
		long days = ChronoUnit.DAYS.between(today, next);
		return days + (days == 1 ? " day to " : " days to ") + holiday;
	}
}

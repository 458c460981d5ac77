/*
 * Checks the tide screen against the test's own evaluation of the seven-term harmonic sum from
 * Arcots' tables: for a date picked in the dialog, for hours sampled across a year, and for the
 * day's highs and lows at minute resolution. It also checks leap-aware day numbering, moon phases
 * of known dates, x-axis hour labels and the steps that swipes make. Fields and private methods
 * are reached by name through ReflectionHelpers, so renaming them breaks these tests.
 */
package com.renmeren.mbpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renmeren.mbpp.util.Arcots;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class PlimovanjeTest {
    private static PlimovanjeActivity open() throws Exception {
        return (PlimovanjeActivity) MainActivityTest.open(R.id.button4);
    }

    /** The seven harmonic terms evaluated from Arcots' amplitudes, nodal factors, speeds and arguments. */
    private static double tide(Arcots arcots, double hours) {
        double sum = 0;
        for (int i = 0; i < 7; i++)
            sum += Arcots.H[i] * arcots.F[i] * Math.cos(Arcots.S[i] * hours + (arcots.V0U[i] - Arcots.G[i]));
        return sum;
    }

    @Test
    public void aDateSetInThePickerShowsThatDaysTideMoonAndSun() throws Exception {
        PlimovanjeActivity activity = open();
        activity.findViewById(R.id.buttonDatum).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 is December, hence "24.12.2026".
        picker.updateDate(2026, 11, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PlimovanjeView view = activity.findViewById(R.id.plimovanje);
        assertEquals("24.12.2026", view.getDatumPrikaza());
        assertEquals("Full", view.getMoonPhase());
        double[] curve = ReflectionHelpers.getField(view, "yData");
        Arcots arcots = new Arcots(2026);
        // 24 December 2026 is day 358 of a common year, so that day starts 357 × 24 = 8568 hours
        // in. The 288 samples are i/12 hours, five minutes, apart.
        for (int i = 0; i < 288; i++)
            assertEquals(tide(arcots, 357 * 24 + i / 12.0), curve[i], 1e-9);
        assertEquals(4, (int) ReflectionHelpers.getField(view, "numHighLow"));
        assertArrayEquals(new String[] {"03:11", "08:50", "15:53", "22:43"}, ReflectionHelpers.getField(view, "hhmmHighLow"));

        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("07:44", view.vzhod);
        assertEquals("16:26", view.zahod);
    }

    @Test
    public void xLabelsWithAStepThatDoesNotDivideTheDay() throws Exception {
        PlimovanjeView view = open().findViewById(R.id.plimovanje);
        // The expected labels are multiples of 3⅓ hours rounded to the nearest hour, e.g. 6⅔ shows
        // as 7 and 23⅓ as 23.
        view.setXTicksGrid(10, 40, 0, false);
        assertArrayEquals(new String[] {"0", "3", "7", "10", "13", "17", "20", "23"},
                ReflectionHelpers.getField(view, "xTicksLabels"));
        assertEquals(29, ((double[]) ReflectionHelpers.getField(view, "xTicks")).length);
    }

    @Test
    public void tideIsTheSumOfTheSevenConstituents() throws Exception {
        PlimovanjeActivity activity = open();
        Arcots arcots = ReflectionHelpers.getField(activity, "arcots");
        for (double hours = 0; hours < 8784; hours += 97.3) {
            // The assertions require TIDE(h + 1, 1) to equal TIDE(h, 0), so a second argument of 1
            // must take one hour off the first. h steps by 97.3 through 8784, the hours of a leap
            // year.
            assertEquals(tide(arcots, hours), activity.TIDE(hours, 0), 1e-9);
            assertEquals(tide(arcots, hours), activity.TIDE(hours + 1, 1), 1e-9);
        }
    }

    @Test
    public void highsAndLowsAreTheDaysExtremesAtTheirMinute() throws Exception {
        PlimovanjeActivity activity = open();
        PlimovanjeView view = activity.findViewById(R.id.plimovanje);
        Arcots arcots = ReflectionHelpers.getField(activity, "arcots");
        int hoursYear = ReflectionHelpers.getField(activity, "hoursYear");
        double[] samples = ReflectionHelpers.getField(activity, "tideHoursHighLow");
        List<Integer> extremes = new ArrayList<>();
        // Entry i of tideHoursHighLow is taken as minute i − 1 of the day, so entries 0 to 1441
        // are read. A strict local maximum or minimum at entry i is recorded as minute i − 1; a
        // flat top with an equal neighbour is not counted.
        for (int i = 1; i < 1441; i++) {
            double left = tide(arcots, hoursYear + samples[i - 1]);
            double here = tide(arcots, hoursYear + samples[i]);
            double right = tide(arcots, hoursYear + samples[i + 1]);
            if ((left < here && right < here) || (left > here && right > here))
                extremes.add(i - 1);
        }
        assertEquals(extremes.size(), (int) ReflectionHelpers.getField(view, "numHighLow"));
        double[] times = ReflectionHelpers.getField(view, "timeHighLow");
        String[] hhmm = ReflectionHelpers.getField(view, "hhmmHighLow");
        double[] heights = ReflectionHelpers.getField(view, "heightHighLow");
        for (int k = 0; k < extremes.size(); k++) {
            int minute = extremes.get(k);
            assertEquals(minute / 60.0, times[k], 1e-9);
            assertEquals(String.format("%02d:%02d", minute / 60, minute % 60), hhmm[k]);
            // E.g. an extreme at minute 191 must give 3.1833 hours and "03:11".
            assertEquals(tide(arcots, hoursYear + minute / 60.0), heights[k], 1e-9);
        }
    }

    @Test
    public void dayInYearCountsLeapDays() throws Exception {
        PlimovanjeActivity activity = open();
        // Rows are day, month, year and expected day of year. 1900 is a century not divisible by
        // 400 and so not leap, while 2000 is leap, so 1 March is day 60 and 61 respectively.
        int[][] cases = {{1, 1, 2024, 1}, {1, 3, 2023, 60}, {1, 3, 2024, 61}, {31, 12, 2024, 366},
                {31, 12, 2026, 365}, {1, 3, 1900, 60}, {1, 3, 2000, 61}};
        for (int[] c : cases)
            assertEquals(c[3], (int) ReflectionHelpers.callInstanceMethod(activity, "dayInYear",
                    ClassParameter.from(int.class, c[0]), ClassParameter.from(int.class, c[1]),
                    ClassParameter.from(int.class, c[2])));
    }

    @Test
    public void moonPhasesOfKnownDays() {
        MoonCalculation moon = new MoonCalculation();
        // Rows are year, month, day and expected phase. E.g. noon of 6 January 2000 is Julian day
        // 2451550, an age of −0.26 that wraps to 29.27 days; 29.27 / 29.53 × 8 + 0.5 = 8.43 floors
        // to 8, and 8 % 8 = 0, "New".
        Object[][] days = {{2000, 1, 6, "New"}, {2024, 4, 8, "New"}, {2026, 12, 9, "New"}, {2025, 3, 14, "Full"},
                {2026, 12, 24, "Full"}, {2026, 12, 17, "First quarter"}, {2026, 12, 1, "Third quarter"}};
        for (Object[] d : days)
            assertEquals(d[3], moon.phaseName(moon.moonPhase((Integer) d[0], (Integer) d[1], (Integer) d[2])));
    }

    private static void swipe(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t, so the detector reads them as one gesture of 200
        // pixels in 20 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private static String shown(DateTime day) {
        return day.getDayOfMonth() + "." + day.getMonthOfYear() + "." + day.getYear();
    }

    @Test
    public void swipesMoveByDayAndMonth() throws Exception {
        PlimovanjeView view = open().findViewById(R.id.plimovanje);
        DateTime today = DateTime.now();
        // Leftward is one day ahead, rightward one day back.
        swipe(view, 250, 200, 50, 200);
        assertEquals(shown(today.plusDays(1)), view.getDatumPrikaza());
        swipe(view, 50, 200, 250, 200);
        assertEquals(shown(today), view.getDatumPrikaza());
        // Up is a month ahead and down a month back. The expectation undoes plusMonths with
        // minusMonths because that need not land on today, e.g. 31 January + 1 month is 28
        // February, and back is 28 January.
        swipe(view, 150, 300, 150, 50);
        assertEquals(shown(today.plusMonths(1)), view.getDatumPrikaza());
        swipe(view, 150, 50, 150, 300);
        assertEquals(shown(today.plusMonths(1).minusMonths(1)), view.getDatumPrikaza());
    }
}

/*
 * Tests the main menu under Robolectric, which records each intent a button starts instead of
 * launching it. Each recorded intent is checked for its target screen, or for being a view intent,
 * and for its picture extra. The open helper also builds the recorded target with its intent, and
 * other test classes use it to reach a screen through the menu.
 */
package com.renmeren.mbpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Starts the main menu, clicks a button and starts the screen it asked for, as Android would. */
    static Activity open(int button) throws Exception {
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(button).performClick();
        // getNextStartedActivity takes the click's intent off the recorded queue, and getComponent
        // must be non-null. So open works only for buttons that name a screen of the app, not for
        // button5 or button6, which start ACTION_VIEW.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void eachMenuButtonStartsItsScreen() {
        Start.network(true);
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row is the button id, the expected screen class and the expected "picture" extra. A
        // null class marks a button that hands a page to an outside viewer with ACTION_VIEW.
        Object[][] screens = {
                {R.id.button0, WindRoseActivity.class, null}, {R.id.button1, PodatkiActivity.class, null},
                {R.id.button2, MbpActivity.class, null}, {R.id.button4, PlimovanjeActivity.class, null},
                {R.id.button10, WindSpeedActivity.class, null}, {R.id.button11, AirTempHumidityActivity.class, null},
                {R.id.button12, SeaTemperatureSalinityActivity.class, null}, {R.id.button13, WavesActivity.class, null},
                {R.id.button14, OxygenActivity.class, null}, {R.id.button15, AirSeaActivity.class, null},
                {R.id.button16, CompasWindActivity.class, null}, {R.id.button17, DisolvedOxygenActivity.class, null},
                {R.id.buttonK1, BuoyCamActivity.class, "1"}, {R.id.buttonK2, BuoyCamActivity.class, "2"},
                {R.id.buttonK3, BuoyCamActivity.class, "3"}, {R.id.buttonK4, BuoyCamActivity.class, "4"},
                {R.id.button5, null, null}, {R.id.button6, null, null}};
        for (Object[] screen : screens) {
            Button button = menu.findViewById((Integer) screen[0]);
            assertFalse(button.getText().toString().trim().isEmpty());
            button.performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            if (screen[1] == null) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
            } else {
                assertEquals(((Class<?>) screen[1]).getName(), started.getComponent().getClassName());
                assertEquals(screen[2], started.getStringExtra("picture"));
            }
        }
    }
}

/*
 * Robolectric tests for the watch-video screen. A watched ad shows a reward dialog and saves its
 * 10 points only after a delay. Reaching 11 watches lets the next click reveal the bonus row. The
 * bonus shows a 2.5-dollar dialog, adds the dollars after a further delay, refuses a second press,
 * and stores a break deadline about 12 hours ahead.
 */
package com.prinovik.prinovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {

    /**
     * Reads the text of the newest dialog, then presses its collect control to dismiss it.
     */
    private String collect() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.wincointext)).getText().toString();
        dialog.findViewById(R.id.collectid).performClick();
        return text;
    }

    @Test
    public void watchingAnAdSavesThePointAndTheBonusRowShowsAfterThe11th() {
        // Starts one watch short of 11, with 5 points.
        Screens.prefs().edit().putInt("watchadscount", 10).putInt("point", 5).commit();
        WatchVideo screen = Screens.fromHome(R.id.watchvideo, WatchVideo.class);
        assertEquals("10/11", screen.tv_watchcount.getText().toString());

        screen.findViewById(R.id.watchads).performClick();
        assertEquals("Congratulation \n You Win 10 point", collect());
        // After 30 seconds the points are still 5; only after 60 seconds in all do they reach 15
        // and the button text returns.
        Screens.waitFor(30);
        assertEquals(5, Screens.prefs().getInt("point", 0));
        Screens.waitFor(30);
        assertEquals("WATCH ADS", screen.tv_watchads.getText().toString());
        assertEquals(15, Screens.prefs().getInt("point", 0));
        // The watch count has gone from 10 to 11.
        assertEquals(11, Screens.prefs().getInt("watchadscount", 0));

        assertEquals(View.GONE, screen.findViewById(R.id.layoutforbonus).getVisibility());
        // A further click after reaching 11 reveals the bonus row and records one completed round.
        screen.findViewById(R.id.watchads).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutforbonus).getVisibility());
        assertEquals(1, Screens.prefs().getInt("watchads_completed", 0));
    }

    @Test
    public void theBonusAddsDollarsAndStartsTheBreak() {
        // One completed round is enough for the bonus row to show at once.
        Screens.prefs().edit().putInt("watchads_completed", 1).putFloat("dollarcount", 1f).commit();
        WatchVideo screen = Screens.fromHome(R.id.watchvideo, WatchVideo.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutforbonus).getVisibility());

        screen.findViewById(R.id.getbonus).performClick();
        assertEquals("Collect your \n $ 2.5  Bonus ! ", collect());
        // After 60 seconds the install count is 1, but the dollars are still 1.
        Screens.waitFor(60);
        assertEquals(1, Screens.prefs().getInt("install_completed", 0));
        assertEquals(1f, Screens.prefs().getFloat("dollarcount", 0), 0);
        // A second press during this wait is refused.
        screen.findViewById(R.id.getbonus).performClick();
        assertEquals("No more for now", ShadowToast.getTextOfLatestToast());
        long now = System.currentTimeMillis();
        Screens.waitFor(60);
        assertEquals("Get Bonus", screen.tv_getbonus.getText().toString());
        // After another 60 seconds the dollars reach 1 + 2.5 = 3.5.
        assertEquals(3.5f, Screens.prefs().getFloat("dollarcount", 0), 0);
        long watchtime = Long.parseLong(RuntimeEnvironment.getApplication()
                .getSharedPreferences("watchtime", Context.MODE_PRIVATE).getString("watchtime", "0"));
        // The deadline lies 12 hours, 43,200,000 ms, after the reference time, within two minutes
        // of tolerance.
        assertTrue(Math.abs(watchtime - now - 12 * 3600 * 1000L) < 120 * 1000L);
    }
}

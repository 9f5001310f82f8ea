/*
 * Robolectric tests for the home screen. They check that a signed-out launch goes to SignIn, that
 * each button opens its screen with the database link passed along, and that the watch button
 * holds back during the break and then resets the round counters. Screens drives every start the
 * way the app's own intents do.
 */
package com.prinovik.prinovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void newUserLandsOnSignInAndHomeOpensEachScreen() {
        // No "islogin" is stored, so home finishes at once. next then asserts that the intent it
        // sent targets SignIn.
        assertTrue(Screens.launch().isFinishing());
        Screens.next(SignIn.class);

        Screens.fromHome(R.id.watchvideo, WatchVideo.class);
        Screens.fromHome(R.id.redeem, Redeem.class);
        TapToPlay play = Screens.fromHome(R.id.taptoplay, TapToPlay.class);
        // The extra carries the tap_to_play_link value from the test database.
        assertEquals("https://example.com/play", play.getIntent().getStringExtra("tap_to_play_link"));
    }

    @Test
    public void watchingWaitsForTheBreakThenStartsANewRound() {
        SharedPreferences watchtime = RuntimeEnvironment.getApplication().getSharedPreferences("watchtime", Context.MODE_PRIVATE);
        // The deadline is one minute ahead, stored as a string just as MainActivity expects to
        // read it.
        watchtime.edit().putString("watchtime", System.currentTimeMillis() + 60000 + "").commit();
        Screens.prefs().edit().putBoolean("islogin", true).putInt("watchadscount", 11)
                .putInt("watchads_completed", 1).putInt("install_completed", 1).commit();
        MainActivity home = Screens.launch();
        home.findViewById(R.id.watchvideo).performClick();
        // No screen is started and home does not finish, because the early return in the click
        // handler ran.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(home.isFinishing());
        assertEquals("Please come back after the break to watch again", ShadowToast.getTextOfLatestToast());

        // Moving the deadline one millisecond into the past lets the same button proceed.
        watchtime.edit().putString("watchtime", System.currentTimeMillis() - 1 + "").commit();
        home.findViewById(R.id.watchvideo).performClick();
        WatchVideo watch = Screens.next(WatchVideo.class);
        // The counters stored earlier as 11, 1 and 1 are all reset to 0, and the deadline key is
        // removed.
        assertEquals(0, Screens.prefs().getInt("watchadscount", -1));
        assertEquals(0, Screens.prefs().getInt("watchads_completed", -1));
        assertEquals(0, Screens.prefs().getInt("install_completed", -1));
        assertFalse(watchtime.contains("watchtime"));
        // The new watch screen shows the reset count 0 against the target of 11.
        assertEquals("0/11", watch.tv_watchcount.getText().toString());
    }
}

/*
 * Robolectric test for the tap-to-play screen: it loads the link passed from home into its
 * WebView. The back button steps back through the WebView history while there is any, then
 * finishes and returns to home.
 */
package com.prinovik.prinovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapToPlayTest {

    @Test
    public void theGameLinkLoadsAndBackWalksHistoryThenReturnsHome() {
        TapToPlay screen = Screens.fromHome(R.id.taptoplay, TapToPlay.class);
        WebView web = screen.findViewById(R.id.webviewid);
        // The page loaded is the link home passed as an extra.
        assertEquals("https://example.com/play", shadowOf(web).getLastLoadedUrl());

        // the player follows a link inside the game
        shadowOf(web).pushEntryToHistory("https://example.com/play");
        // Two history entries let the WebView go back once.
        shadowOf(web).pushEntryToHistory("https://example.com/play/level2");
        screen.findViewById(R.id.backbtn).performClick();
        // The first press only went back, so the screen is still open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.backbtn).performClick();
        // With no history left, the second press closes the screen and starts home.
        assertTrue(screen.isFinishing());
        Screens.next(MainActivity.class);
    }
}

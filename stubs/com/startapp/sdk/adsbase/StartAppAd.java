/* Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: it shows no ad and lets the screen go on. */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
    }
}

package com.prinovik.prinovik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Starts the screens as the app does: from its launcher intent, then from the intents the screens send. */
final class Screens {
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PrinoVik", Context.MODE_PRIVATE);
    }

    static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.prinovik.prinovik");
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** The screen that the app asked for last, started with the app's own intent. */
    static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Home, logged in, with one of its controls pressed. */
    static <T extends Activity> T fromHome(int control, Class<T> screen) {
        prefs().edit().putBoolean("islogin", true).commit();
        launch().findViewById(control).performClick();
        return next(screen);
    }

    static void waitFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}

/*
 * Robolectric tests for the sign-in screen, using the account keys that SignUp stores in the
 * PrinoVik preferences. A matching phone and password set "islogin" and open home. A missing
 * account, a wrong password or an empty password each give a toast and start nothing.
 */
package com.prinovik.prinovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * SignIn is reached the way the app reaches it: a signed-out launch of home redirects there.
     */
    private SignIn open() {
        Screens.launch();
        return Screens.next(SignIn.class);
    }

    /**
     * The phone number goes into the field whose id is email.
     */
    private String signIn(SignIn screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.email)).setText(phone);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Writes the same keys SignUpTest checks after a sign-up, with "islogin" false so home still
     * redirects.
     */
    private void register() {
        Screens.prefs().edit().putString("phone", "01712345678").putString("cnfpassword", "secret1")
                .putBoolean("isregistered", true).putBoolean("islogin", false).commit();
    }

    @Test
    public void signInWithTheStoredAccountOpensHome() {
        register();
        SignIn screen = open();
        signIn(screen, "01712345678", "secret1");
        assertTrue(Screens.prefs().getBoolean("islogin", false));
        assertTrue(screen.isFinishing());
        Screens.next(MainActivity.class);
    }

    @Test
    public void signInRefusesWhatDoesNotMatch() {
        // With nothing registered, any input is refused.
        assertEquals("Please SignUp First", signIn(open(), "01712345678", "secret1"));
        register();
        SignIn screen = open();
        assertEquals("Email and Password Not Matched", signIn(screen, "01712345678", "secret2"));
        assertEquals("Please Enter your Login Password", signIn(screen, "01712345678", ""));
        // The default of true makes the check fail if the key was set to true or left missing.
        assertFalse(Screens.prefs().getBoolean("islogin", true));
        // None of the refused attempts started a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

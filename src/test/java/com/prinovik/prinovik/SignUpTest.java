/*
 * Robolectric tests for the sign-up screen, reached from SignIn's create-account control. Valid
 * input stores name, phone, password and "isregistered", then opens SignIn. Each invalid field
 * gives its own toast and stores nothing. The two help links open ACTION_VIEW intents with links
 * taken from the database, but only once the database callback has run.
 */
package com.prinovik.prinovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private SignUp open() {
        Screens.launch();
        Screens.next(SignIn.class).findViewById(R.id.create_account).performClick();
        return Screens.next(SignUp.class);
    }

    /**
     * The name is always filled in; the other fields and the checkbox vary with each call.
     */
    private String signUp(SignUp screen, String phone, String password, String again, boolean accepted) {
        ((EditText) screen.findViewById(R.id.et_username)).setText("Rahim");
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_cnfpassword)).setText(again);
        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(accepted);
        screen.findViewById(R.id.btn_signup).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signUpStoresTheAccountAndOpensSignIn() {
        SignUp screen = open();
        signUp(screen, "01712345678", "secret1", "secret1", true);
        // These are the keys that SignInTest's register helper writes directly.
        assertEquals("Rahim", Screens.prefs().getString("name", null));
        assertEquals("01712345678", Screens.prefs().getString("phone", null));
        assertEquals("secret1", Screens.prefs().getString("cnfpassword", null));
        assertTrue(Screens.prefs().getBoolean("isregistered", false));
        assertTrue(screen.isFinishing());
        Screens.next(SignIn.class);
    }

    @Test
    public void signUpRefusesBadInput() {
        SignUp screen = open();
        // Mismatched password and confirmation are refused.
        assertEquals("Please Enter A Valid phone number And Password", signUp(screen, "01712345678", "secret1", "secret2", true));
        // A five-character password is refused with the same message as a mismatch.
        assertEquals("Please Enter A Valid phone number And Password", signUp(screen, "01712345678", "short", "short", true));
        // A seven-digit phone number is refused with its own message.
        assertEquals("Plese enter a valid phone number", signUp(screen, "0171234", "secret1", "secret1", true));
        // An unchecked box is refused even when every field is valid.
        assertEquals("Plese check the box", signUp(screen, "01712345678", "secret1", "secret1", false));
        ((EditText) screen.findViewById(R.id.et_username)).setText("");
        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
        // The box is checked again so that only the empty name is left to fail.
        screen.findViewById(R.id.btn_signup).performClick();
        assertEquals("Please input all the fields", ShadowToast.getTextOfLatestToast());
        // After all five refusals nothing was registered and no screen was started.
        assertFalse(Screens.prefs().contains("isregistered"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void helpLinksOpenTheDatabaseLinks() {
        // Opened through the full launch path, so the database callback holding the links has
        // already run.
        SignUp screen = open();
        screen.findViewById(R.id.needhelp1).performClick();
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://example.com/help", help.getDataString());
        screen.findViewById(R.id.howtouse1).performClick();
        assertEquals("https://example.com/how-to-work",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void helpLinksWaitForTheDatabase() {
        // Only create is called, so the posted database callback has not run and the links are
        // still unset.
        SignUp screen = Robolectric.buildActivity(SignUp.class).create().get();
        screen.findViewById(R.id.needhelp1).performClick();
        screen.findViewById(R.id.howtouse1).performClick();
        // Neither click started anything while the links were missing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

/*
 * Robolectric tests for the redeem screen. They cover the balance and notice shown from
 * preferences and the database, and the withdraw requests written under the user's name while the
 * stored dollar balance goes down. They also cover the toasts for a missing method, too small an
 * amount or too little balance, and a destroyed screen no longer following database changes.
 */
package com.prinovik.prinovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.InputType;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    /**
     * Stores the user name and balance that Redeem reads, then opens it through the home button.
     */
    private Redeem open(float dollars) {
        Screens.prefs().edit().putString("name", "Rahim").putFloat("dollarcount", dollars).commit();
        return Screens.fromHome(R.id.redeem, Redeem.class);
    }

    /**
     * Spinner positions as these tests use them: 0 is no method, 1 is Bikash and 2 is Paypal. The
     * function returns the latest toast text, whatever the outcome.
     */
    private String redeem(Redeem screen, int method, String account, String amount) {
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(method);
        // Idling for zero seconds runs the selection callback already posted on the main looper
        // without moving the clock.
        Screens.waitFor(0);
        ((EditText) screen.findViewById(R.id.paymentnumber)).setText(account);
        ((EditText) screen.findViewById(R.id.howmuchpayment)).setText(amount);
        screen.findViewById(R.id.nextbtn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void redeemWritesAPendingRequestAndLowersTheBalance() {
        Redeem screen = open(12f);
        // The balance text carries a leading space before the number.
        assertEquals(" 12", ((TextView) screen.findViewById(R.id.tvdollar)).getText().toString());
        assertEquals("Withdrawals are paid within 7 days.",
                ((TextView) screen.findViewById(R.id.withdraw_notice)).getText().toString());

        // Choosing Paypal switches the account field to email input, as the next assertion checks.
        redeem(screen, 2, "rahim@example.com", "6");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((EditText) screen.findViewById(R.id.paymentnumber)).getInputType());
        // A successful request sends the user back home, so Redeem is reopened from home's own
        // button.
        Screens.next(MainActivity.class).findViewById(R.id.redeem).performClick();
        redeem(Screens.next(Redeem.class), 1, "01712345678", "5");
        // 12 - 6 - 5 leaves 1.
        assertEquals(1f, Screens.prefs().getFloat("dollarcount", 0), 0);
        Object[] request = new Object[1];
        // Reads the withdraw node kept under the user's name. The listener gets the node's current
        // value once the main looper runs.
        FirebaseDatabase.getInstance().getReference("withdraw").child("Rahim").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                request[0] = new ArrayList<>(((Map<?, ?>) dataSnapshot.getValue()).values());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        Screens.waitFor(0);
        // Both requests are present with their method, account, amount and a pending status,
        // listed in the order they were written.
        assertEquals(List.of(Map.of("account", "rahim@example.com", "amount", "6", "method", "Paypal", "status", "pending"),
                Map.of("account", "01712345678", "amount", "5", "method", "Bikash", "status", "pending")),
                request[0]);
        // The second request also returned to home.
        Screens.next(MainActivity.class);
    }

    @Test
    public void redeemRefusesWhatItCannotPay() {
        Redeem screen = open(5f);
        assertEquals("Please Select a Payment Method..", redeem(screen, 0, "01712345678", "5"));
        assertEquals("Minimum Amount is 5", redeem(screen, 1, "01712345678", "4"));
        // With a balance of 5, an amount of 6 is refused; the amount of 4 on the previous line was
        // refused as below the minimum.
        assertEquals("  Not enough Dollar found", redeem(screen, 1, "01712345678", "6"));
        // None of the refused requests changed the balance or closed the screen.
        assertEquals(5f, Screens.prefs().getFloat("dollarcount", 0), 0);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aClosedRedeemNoLongerFollowsTheDatabase() {
        ActivityController<Redeem> screen = Robolectric.buildActivity(Redeem.class).setup();
        TextView notice = screen.get().findViewById(R.id.withdraw_notice);
        // The screen is destroyed before the database changes, so its listener should be gone by
        // then.
        screen.destroy();
        FirebaseDatabase.getInstance().getReference("withdraw_notice").setValue("Closed");
        // Delivers any callbacks the write posted.
        Screens.waitFor(0);
        // Puts the database value back to the text the view still holds.
        FirebaseDatabase.getInstance().getReference("withdraw_notice").setValue(notice.getText().toString());
        assertEquals("Withdrawals are paid within 7 days.", notice.getText().toString());
    }
}

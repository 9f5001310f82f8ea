/*
 * Home screen of the app. It sends anyone whose PrinoVik preferences lack a true "islogin" flag to
 * SignIn and closes itself; otherwise it shows three buttons, and each one starts its own screen
 * and finishes this one. A listener on the database root keeps tap_to_play_link current for the
 * tap-to-play button. The watch-video button is gated by a deadline that WatchVideo stores in the
 * separate "watchtime" preferences. The listener is detached in onDestroy.
 */
package com.prinovik.prinovik;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MainActivity extends AppCompatActivity {

    private Button watchvideo,redeem,taptoplay;
    String tap_to_play_link;
    ValueEventListener valueEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences=getSharedPreferences("PrinoVik",MODE_PRIVATE);
        // The flag defaults to false, so a fresh install with nothing stored always lands on
        // SignIn.
        if (!sharedPreferences.getBoolean("islogin",false)){
            startActivity(new Intent(getApplicationContext(),SignIn.class));
            finish();
            // Returning here skips inflating the layout and attaching the database listener on an
            // activity that is already finishing, which leaves valueEventListener null for
            // onDestroy.
            return;
        }

        setContentView(R.layout.activity_main);

        watchvideo=findViewById(R.id.watchvideo);
        redeem=findViewById(R.id.redeem);
        taptoplay=findViewById(R.id.taptoplay);

        FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
        DatabaseReference databaseReference=firebaseDatabase.getReference();

        // The listener sits on the root, so a change anywhere in the database re-runs it. The call
        // returns the same listener, which is kept so onDestroy can remove it.
        valueEventListener=databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@androidx.annotation.NonNull DataSnapshot dataSnapshot) {
                // Until the first callback arrives the field stays null. If the key is absent,
                // concatenating null with an empty string gives the text "null".
                tap_to_play_link=dataSnapshot.child("tap_to_play_link").getValue()+"";
            }

            @Override
            public void onCancelled(@androidx.annotation.NonNull DatabaseError databaseError) {

            }
        });

        watchvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WatchVideo.waitforwatch() stores when watching is allowed again
                SharedPreferences alarmtime=getSharedPreferences("watchtime",MODE_PRIVATE);
                // The deadline is epoch milliseconds saved as a string. Long.parseLong throws
                // NumberFormatException if the stored text is not a number.
                String watchtime=alarmtime.getString("watchtime",null);
                if (watchtime!=null){
                    // Example: with a deadline one minute ahead, the toast shows and home stays
                    // open with nothing started.
                    if (System.currentTimeMillis()<Long.parseLong(watchtime)){
                        Toast.makeText(getApplicationContext(), "Please come back after the break to watch again", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // These keys are written to the PrinoVik preferences, not to "watchtime".
                    // Setting all three counters to 0 starts a new round once the break is over.
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putInt("watchadscount",0);
                    editor.putInt("watchads_completed",0);
                    editor.putInt("install_completed",0);
                    editor.apply();
                    // Removing the deadline makes the next tap skip this whole block until
                    // WatchVideo stores a new one.
                    alarmtime.edit().remove("watchtime").apply();
                }
                startActivity(new Intent(getApplicationContext(),WatchVideo.class));
                finish();
            }
        });

        redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),Redeem.class));
                finish();
            }
        });

        taptoplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),TapToPlay.class);
                // This may be null if the tap comes before the database callback has run.
                intent.putExtra("tap_to_play_link",tap_to_play_link);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The field is null when onCreate returned early for a signed-out user.
        if (valueEventListener!=null){
            // The listener was added on the root reference, so it is removed from the root as
            // well.
            FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        }
        super.onDestroy();
    }
}

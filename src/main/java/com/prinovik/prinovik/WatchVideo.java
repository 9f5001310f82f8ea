/*
 * Runs a screen where the user watches ads for points and can later claim one dollar bonus, with
 * rates read live from Firebase and all progress stored in the "PrinoVik" shared preferences. A
 * watch-ads tap shows an ad and a reward dialog, and its collect button shows a second ad and
 * starts a 60-second timer whose onFinish adds the points. After eleven completed watches, the
 * next tap reveals the bonus layout, whose flow uses a 120-second timer that adds the dollar
 * amount and records the next allowed watch time. onResume reloads the counters before each
 * interaction, and countDownTimer and isrunning are shared between the two timers and
 * onBackPressed.
 */
package com.prinovik.prinovik;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

public class WatchVideo extends AppCompatActivity {

    private LinearLayout getbonus;
    private LinearLayout watchads;
    private LinearLayout layoutforbonus;
    TextView tv_watchads,tv_getbonus;
    TextView tv_watchcount;
    ImageView backbtn;
    CountDownTimer countDownTimer;
    /**
     * Completed ad watches, loaded in onResume and raised only in countdown's onFinish; valid
     * watches are 0 through 10, which gives the "/11" shown on screen.
     */
    int watchadscount;
    int point,install_completed;
    float dollar_for_install;
    float point_for_reference;
    /**
     * Hours to wait before watching again, read from Firebase and turned into milliseconds in
     * waitforwatch.
     */
    long break_time;
    String refercode, key;
    int watch_video_point;
    float dollarcount;
    int watchads_completed;
    double pointcount;
    /**
     * True while either timer is ticking, so onBackPressed knows countDownTimer holds a live timer
     * to cancel.
     */
    boolean isrunning = false;
    ValueEventListener valueEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);

        getbonus = findViewById(R.id.getbonus);
        watchads = findViewById(R.id.watchads);
        tv_watchads = findViewById(R.id.tv_watchads);
        tv_getbonus = findViewById(R.id.tv_getbonus);
        tv_watchcount = findViewById(R.id.tv_watchcount);
        backbtn = findViewById(R.id.backbtn);
        layoutforbonus = findViewById(R.id.layoutforbonus);


        // Listens on the database root, so every change anywhere in it re-runs onDataChange; the
        // handle is kept so onDestroy can detach it.
        valueEventListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String dollar_for_install_data = "" + dataSnapshot.child("dollar_for_install").getValue();
                String watch_video_point_data = "" + dataSnapshot.child("watch_video_point").getValue();
                // The "" + prefix turns the raw value into a string before parsing, so numbers
                // stored as Long or String both parse.
                watch_video_point = Integer.parseInt(watch_video_point_data);
                // Firebase returns whole numbers as Long, which makes this cast work when
                // break_time is stored as an integer.
                break_time = (Long) dataSnapshot.child("break_time").getValue();
                dollar_for_install =  Float.parseFloat(dollar_for_install_data);
                // Ten percent of the watch reward, for example 50 points gives 5.0.
                point_for_reference = (watch_video_point / 100f)*10;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        watchads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The range allows eleven watches (0 to 10); once the count reaches 11 the else
                // branch unlocks the bonus instead.
                if(watchadscount >= 0 && watchadscount <=10){

                    StartAppAd.showAd(getApplicationContext());
                    final AlertDialog.Builder builder = new AlertDialog.Builder(WatchVideo.this);
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                    TextView wincoin =  dialogView.findViewById(R.id.wincointext);
                    Button collect =  dialogView.findViewById(R.id.collectid);

                    wincoin.setText("Congratulation \n You Win "+ watch_video_point +" point");

                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    // A transparent window background lets the inflated layout's own shape and
                    // colours show without the default dialog frame.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    alertDialog.show();
                    // With no cancel, the dialog can close only through the collect button, so the
                    // timer step is always reached.
                    alertDialog.setCancelable(false);

                    // Collecting starts the timed second ad; the points are added only when that
                    // timer's onFinish runs.
                    collect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            DisplayInterstitialAd();
                        }
                    });
                }else{
                    // The flag is stored so that onResume shows the bonus layout again on later
                    // visits.
                    SharedPreferences sharedPreferences = getSharedPreferences("PrinoVik",MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("watchads_completed", 1);
                    editor.apply();
                    layoutforbonus.setVisibility(View.VISIBLE);
                }
            }
        });

        getbonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // install_completed is set by countdownForInstall, so the bonus can be started
                // only once.
                if(install_completed == 1){
                    MDToast.makeText(WatchVideo.this,"No more for now",MDToast.LENGTH_LONG).show();
                }else {
                    StartAppAd.showAd(getApplicationContext());
                    final AlertDialog.Builder builder = new AlertDialog.Builder(WatchVideo.this);
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar, viewGroup, false);
                    TextView wincoin = dialogView.findViewById(R.id.wincointext);
                    Button collect = dialogView.findViewById(R.id.collectid);

                    wincoin.setText("Collect your \n $ " + String.valueOf(dollar_for_install) + "  Bonus ! ");
                    collect.setText("Get Bonus");

                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    alertDialog.show();
                    alertDialog.setCancelable(false);

                    collect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            DisplayInterstitialforInstall();
                        }
                    });

                    // Shown at once after the dialog opens, before the user presses collect.
                    MDToast.makeText(WatchVideo.this, "Now You have to Click the ads for getting Bonus", MDToast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Shows the bonus ad and then starts the 120-second bonus timer.
     */
    private void DisplayInterstitialforInstall(){

      StartAppAd.showAd(getApplicationContext());
      countdownForInstall();
    }


    /**
     * Shows the watch ad and then starts the 60-second reward timer.
     */
    public void DisplayInterstitialAd(){
        StartAppAd.showAd(getApplicationContext());
        countdown();
    }

    @Override
    protected void onResume() {

        // Every counter is read again on each resume, so values written by the timers or by other
        // screens are current before the next tap.
        SharedPreferences getpointforcount = getSharedPreferences("PrinoVik", MODE_PRIVATE);
        watchadscount = getpointforcount.getInt("watchadscount", 0);
        tv_watchcount.setText(String.valueOf(watchadscount)+"/11");

        SharedPreferences getpoint = getSharedPreferences("PrinoVik", MODE_PRIVATE);
        point = getpoint.getInt("point", 0);

        SharedPreferences getwatchads = getSharedPreferences("PrinoVik", MODE_PRIVATE);
        watchads_completed = getwatchads.getInt("watchads_completed", 0);

        SharedPreferences getinstall_completed = getSharedPreferences("PrinoVik", MODE_PRIVATE);
        install_completed = getinstall_completed.getInt("install_completed", 0);

        SharedPreferences getdollarcount = getSharedPreferences("PrinoVik", MODE_PRIVATE);
        dollarcount = getdollarcount.getFloat("dollarcount", 0.00f);

        // Keeps the bonus layout visible only after all eleven watches have been used up.
        if(watchads_completed == 1){
            layoutforbonus.setVisibility(View.VISIBLE);
        }else{
            layoutforbonus.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaching the root listener stops onDataChange from writing into a destroyed activity.
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Cancelling the running timer means its onFinish never runs, so no points or dollars are
        // added for an unfinished countdown.
        if(isrunning){
            countDownTimer.cancel();
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
        }else{
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
        }
    }

    void countdown(){
        // 60000 ms in 1000 ms steps gives about sixty ticks; the button stays disabled on every
        // tick so a second timer cannot start.
        countDownTimer= new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Whole seconds left, for example 42700 ms shows "42".
                String show_time=String.valueOf((millisUntilFinished / 1000));
                tv_watchads.setText(show_time);
                watchads.setEnabled(false);
                watchads.setClickable(false);
                isrunning = true;
            }

            public void onFinish() {
                isrunning = false;
                tv_watchads.setText("WATCH ADS");
                watchads.setEnabled(true);
                watchads.setClickable(true);
                // The count and the points are raised together and saved right away, so onResume
                // and the next range check see the new totals.
                watchadscount++;
                point = point + watch_video_point;
                SharedPreferences save=getSharedPreferences("PrinoVik",MODE_PRIVATE);
                SharedPreferences.Editor save_editor=save.edit();
                save_editor.putInt("watchadscount", watchadscount);
                save_editor.apply();

                SharedPreferences save1=getSharedPreferences("PrinoVik",MODE_PRIVATE);
                SharedPreferences.Editor save_editor1=save1.edit();
                save_editor1.putInt("point", point);
                save_editor1.apply();
            }
        }.start();
    }

    void countdownForInstall(){
        // Two minutes with one-second ticks; the same countDownTimer field is reused, so only the
        // latest timer can be cancelled on back press.
        countDownTimer= new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                long secondsRemaining = millisUntilFinished / 1000;
                // Splits the seconds into minutes and seconds, for example 95 s shows "1 : 35" and
                // 65 s shows "1 : 5" because seconds are not zero-padded.
                String minute =  String.valueOf(secondsRemaining/60);
                String second = String.valueOf(secondsRemaining%60);
                tv_getbonus.setText(minute+" : "+second);
                isrunning = true;
                watchads.setFocusable(false);
                watchads.setClickable(false);
                // The completed flag is written from the first tick, so it stays set even if the
                // timer is cancelled before onFinish.
                SharedPreferences install = getSharedPreferences("PrinoVik",MODE_PRIVATE);
                SharedPreferences.Editor editor = install.edit();
                editor.putInt("install_completed",1);
                editor.apply();
                install_completed = 1;
            }

            public void onFinish() {
                watchads.setFocusable(true);
                watchads.setClickable(true);
                // The wait deadline is recorded when the bonus finishes, using break_time from the
                // last Firebase update.
                waitforwatch();
                isrunning = false;
                tv_getbonus.setText("Get Bonus");
                // The bonus is added to the stored dollar total, for example 1.50 plus 0.25 gives
                // 1.75.
                dollarcount += dollar_for_install;
                SharedPreferences save1 = getSharedPreferences("PrinoVik",MODE_PRIVATE);
                SharedPreferences.Editor save_editor1 = save1.edit();
                save_editor1.putFloat("dollarcount", dollarcount);
                save_editor1.apply();
                MDToast.makeText(WatchVideo.this,"You got $ "+String.valueOf(dollar_for_install)+" as bonus successfully",MDToast.LENGTH_LONG).show();
            }
        }.start();
    }

    // Stores the time (now plus break_time hours) at which watching is allowed again
    public void waitforwatch() {
        // break_time is a long, so the whole product is computed in long; for example 2 hours adds
        // 7,200,000 ms.
        long alarmMs = System.currentTimeMillis() + break_time *60*60* 1000L;
        SharedPreferences alarmtime = getSharedPreferences("watchtime", MODE_PRIVATE);
        SharedPreferences.Editor editor = alarmtime.edit();
        editor.putString("watchtime", alarmMs + "");
        // commit writes at once and returns a result, unlike the apply calls used elsewhere.
        editor.commit();
    }
}

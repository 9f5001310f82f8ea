/*
 * Lets the user request a withdrawal from a dollar balance held in the PrinoVik preferences.
 * onCreate shows that balance and listens on the database root for a notice text and a minimum
 * amount. It also records which payment method the spinner picks. The next button checks its
 * inputs in a fixed order. Then changeData deducts the amount from the stored balance, and if the
 * balance covers it, addData pushes a pending request under withdraw/name and returns to
 * MainActivity. onResume rereads the balance and the user name, and onDestroy detaches the
 * database listener.
 */
package com.prinovik.prinovik;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.DecimalFormat;

public class Redeem extends AppCompatActivity {

    ImageView backbtn;
    Spinner spinner;
    EditText paymentnumber,howmuchpayment;
    String paymentmethod;
    /**
     * Balance as last read from preferences and shown in tvdollar; changeData rereads the stored
     * value instead of using this field.
     */
    float dollar;
    RadioGroup radioGroup;
    RadioButton radioButton;
    /**
     * Stays 0 until the spinner picks position 1 to 4; the next button treats 0 as no payment
     * method chosen.
     */
    int selectedId;
    Button nextbtn;
    private TextView tvdollar;
    TextView textViewCoins,withdraw_notice;
    /**
     * Set by the database listener; until the first snapshot arrives it is 0, so the minimum check
     * compares against 0.
     */
    int minimum_withdraw;


    /**
     * Read from preferences in onResume and used by addData as the child key under withdraw.
     */
    String name,referencenumber;
    int number = 0;
    /**
     * Kept so onDestroy can remove this same listener from the root reference.
     */
    ValueEventListener valueEventListener;









    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        spinner=findViewById(R.id.spinner);
        paymentnumber=findViewById(R.id.paymentnumber);
        howmuchpayment=findViewById(R.id.howmuchpayment);
        tvdollar=findViewById(R.id.tvdollar);
        nextbtn=findViewById(R.id.nextbtn);
        backbtn=findViewById(R.id.backbtn);
        withdraw_notice=findViewById(R.id.withdraw_notice);






       backbtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               onBackPressed();
           }
       });

        //withdraw notice and minimum amount
        FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
        DatabaseReference databaseReference=firebaseDatabase.getReference();

        // A value listener on the whole root fires once at first and again on every change
        // anywhere below it, so the notice and minimum are refreshed each time.
        valueEventListener=databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@androidx.annotation.NonNull DataSnapshot dataSnapshot) {

                // Concatenating with "" turns a missing child into the text "null" rather than a
                // null reference.
                String withdraw_notice_data=dataSnapshot.child("withdraw_notice").getValue()+"";
                withdraw_notice.setText(withdraw_notice_data);

                String minimum_withdraw_data=dataSnapshot.child("Minimum_withdraw").getValue()+"";
                // parseInt needs a whole number here; a missing child arrives as "null" and throws
                // NumberFormatException.
                minimum_withdraw=Integer.parseInt(minimum_withdraw_data);

            }

            @Override
            public void onCancelled(@androidx.annotation.NonNull DatabaseError databaseError) {

            }
        });





                // Shows the balance with at most two decimals and no forced zeros, e.g. 3.456
                // shows as " 3.46" and 5.0 as " 5"; onResume repeats this so the text updates on
                // return.
                SharedPreferences sharedPreferences=getSharedPreferences("PrinoVik",MODE_PRIVATE);
                dollar=sharedPreferences.getFloat("dollarcount",0);
                DecimalFormat decimalFormat=new DecimalFormat("##.##");
                tvdollar.setText(" "+decimalFormat.format(dollar));


                //getting payment method
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // Position 0 sets nothing, so selectedId keeps its previous value;
                        // positions 1 to 4 each set the id, the method label that addData stores,
                        // and the hint and keyboard of the account field.
                        if (i==1)
                        {
                            selectedId=1;
                            paymentmethod="Bikash";
                            paymentnumber.setHint("Entre your Account");
                            // Numeric keyboard for account numbers; positions 2 and 4 switch to an
                            // email keyboard instead.
                            paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);

                        }
                        if (i==2)
                        {
                            selectedId=2;
                            paymentmethod="Paypal";
                            paymentnumber.setHint("Enter your paypal email..");
                            paymentnumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                        }

                        if (i==3)
                        {
                            selectedId=3;
                            paymentmethod="Paytm";
                            paymentnumber.setHint("Entre your Account");
                            paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);


                        }

                        if (i==4)
                        {
                            selectedId=4;
                            paymentmethod="Coinbase";
                            paymentnumber.setHint("Enter your coinbase email..");
                            paymentnumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });







                nextbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        number=number+1;
                        String account=paymentnumber.getText().toString();
                        String amount=howmuchpayment.getText().toString();



                        // The combined message appears only when all three are missing; otherwise
                        // the branches below report the first problem in the order method,
                        // account, amount, minimum.
                        if (TextUtils.isEmpty(amount) && TextUtils.isEmpty(account) && selectedId==0){
                            MDToast.makeText(getApplicationContext(),"Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                            return;
                        }

                        else if (selectedId==0){
                            MDToast.makeText(getApplicationContext(),"Please Select a Payment Method..", MDToast.LENGTH_SHORT).show();
                        }

                        else if (TextUtils.isEmpty(account)){
                            MDToast.makeText(getApplicationContext(),"Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                        }

                        else if (TextUtils.isEmpty(amount)){
                            MDToast.makeText(getApplicationContext(),"Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                        }
                        else if (Integer.parseInt(howmuchpayment.getText().toString())<minimum_withdraw){
                            MDToast.makeText(getApplicationContext(),"Minimum Amount is "+minimum_withdraw, Toast.LENGTH_SHORT).show();
                        }
                        else
                            {
                                // Any exception from changeData or addData is shown as a toast and
                                // does not end the activity.
                                try {
                                    changeData();
                                }catch (Exception e){
                                    Toast.makeText(getApplicationContext(), "This is very sad "+e, Toast.LENGTH_SHORT).show();
                                }

                        }

                    }
                });


    }

    /**
     * Rereads the balance from preferences and parses the amount as a float. If the balance covers
     * the amount, it stores the difference and calls addData. For example, a balance of 12.5 and
     * an amount of 10 leaves 2.5. A smaller balance only shows a toast and writes nothing.
     */
    public void changeData(){
       SharedPreferences sp=getSharedPreferences("PrinoVik",MODE_PRIVATE);

       float coincount=sp.getFloat("dollarcount", 0);

        float selectedamount=Float.parseFloat(howmuchpayment.getText().toString());
               if (coincount>=selectedamount){

                   Log.i("123321", coincount+"selected amount   "+ selectedamount);

                   SharedPreferences.Editor editor=sp.edit();
                   // apply updates the in-memory preferences at once and writes to disk in the
                   // background, so the deduction is already visible before addData runs.
                   editor.putFloat("dollarcount", coincount-selectedamount);
                   editor.apply();

                   addData();



               }else {
                   MDToast.makeText(getApplicationContext(),"  Not enough Dollar found",Toast.LENGTH_SHORT).show();
               }

          }


          /**
           * push creates a new unique child under withdraw/name, so repeated requests never
           * overwrite each other. The four setValue calls store the account, the amount as typed
           * text, the method label and the status "pending".
           */
          public void addData(){


              FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
              DatabaseReference databaseReference=firebaseDatabase.getReference("withdraw").child(name).push();

              databaseReference.child("account").setValue(paymentnumber.getText().toString());
              databaseReference.child("amount").setValue(howmuchpayment.getText().toString());
              databaseReference.child("method").setValue(paymentmethod);
              databaseReference.child("status").setValue("pending");

              // The toast and navigation run straight away; the four database writes are not
              // awaited.
              MDToast.makeText(getApplicationContext(),"Success! Please Wait some moment",Toast.LENGTH_SHORT).show();
                      startActivity(new Intent(getApplicationContext(),MainActivity.class));
              finish();



          }

          /**
           * Back always opens MainActivity and finishes this screen rather than returning to the
           * previous one.
           */
          @Override
          public void onBackPressed() {
              Intent launchNewIntent = new Intent(getApplicationContext(), MainActivity.class);
              startActivity( launchNewIntent );
              finish();
          }


          @Override
          protected void onResume() {
              // Runs on every return to the screen, so the balance and name reflect values saved
              // elsewhere.
              SharedPreferences sharedPreferences=getSharedPreferences("PrinoVik",MODE_PRIVATE);
              dollar=sharedPreferences.getFloat("dollarcount",0);
              DecimalFormat decimalFormat=new DecimalFormat("##.##");
              tvdollar.setText(" "+decimalFormat.format(dollar));
              name=sharedPreferences.getString("name","");
              super.onResume();
          }

          @Override
          protected void onDestroy() {
              // Detaches the listener added in onCreate so it stops updating views of the
              // destroyed activity.
              FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
              super.onDestroy();
          }


      }

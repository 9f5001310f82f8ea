/*
 * Signs the user in by comparing the typed phone and password with the values SignUp saved in the
 * PrinoVik preferences. onResume loads the saved phone, password and registered flag. The login
 * button first checks for empty fields, then the registered flag, then for a match. On success it
 * stores islogin true and opens MainActivity. A database root listener keeps three link strings
 * current, and onDestroy removes it.
 */
package com.prinovik.prinovik;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.kaopiz.kprogresshud.KProgressHUD;

public class SignIn extends AppCompatActivity {

    private Button btn_login;
    private TextView create_account;
    private EditText email,password;

    /**
     * Filled in onResume from preferences and empty strings when nothing has been saved.
     */
    String dphone,dpassword,dusername;
    private boolean islogin,isregistered;

//help
    private TextView needhelp,howtouse,forgotpassword;
    private CheckBox checkbox_for_accept;
    String how_to_work_link;

//    privacy
    private TextView privacy;

    String need_help,privacy_link;

    FirebaseAuth auth;
    ValueEventListener valueEventListener;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        auth = FirebaseAuth.getInstance();

        email=findViewById(R.id.email);
        password=findViewById(R.id.password);
        btn_login=findViewById(R.id.btn_login);
        create_account=findViewById(R.id.create_account);
        forgotpassword=findViewById(R.id.forgotpassword);


        // Built once and shown only while a login attempt is checked; each branch below dismisses
        // it.
        KProgressHUD kProgressHUD = KProgressHUD.create(SignIn.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);



//        Links

            FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
            DatabaseReference databaseReference=firebaseDatabase.getReference();

            // Fires on every change at the root; a missing child becomes the text "null" through
            // the string concatenation.
            valueEventListener=databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@androidx.annotation.NonNull DataSnapshot dataSnapshot) {

                 how_to_work_link=dataSnapshot.child("how_to_work_link").getValue()+"";
                 need_help=dataSnapshot.child("need_help").getValue()+"";

                 privacy_link=dataSnapshot.child("privacy_link").getValue()+"";

                }

                @Override
                public void onCancelled(@androidx.annotation.NonNull DatabaseError databaseError) {

                }
            });

        // Opens the sign-up screen and finishes this one, so back from there does not return here.
        create_account.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                startActivity(new Intent(getApplicationContext(),SignUp.class));
                finish();

            }
        });




        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The field named email holds the login phone, as the messages below say.
                String demail=email.getText().toString();
                String dpass=password.getText().toString();








                // Both fields empty gives one combined message; otherwise the first missing field
                // is named.
                if (demail.isEmpty() && dpass.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter your Login Phone and Password", Toast.LENGTH_SHORT).show();
                }else if (demail.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter your Login Phone", Toast.LENGTH_SHORT).show();
                }
                else if (dpass.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter your Login Password", Toast.LENGTH_SHORT).show();
                }
                else {
                    kProgressHUD.show();

                    // False means SignUp has saved no credentials in preferences, so no comparison
                    // is made.
                    if (isregistered){
                        // Exact, case-sensitive string comparison with the phone and cnfpassword
                        // values stored by SignUp.
                        if (dphone.equals(demail) && dpassword.equals(dpass)){
                            SharedPreferences sharedPreferences=getSharedPreferences("PrinoVik",MODE_PRIVATE);
                            SharedPreferences.Editor editor=sharedPreferences.edit();
                            // islogin true is saved before leaving for MainActivity.
                            editor.putBoolean("islogin",true);
                            editor.apply();
                            startActivity(new Intent(getApplicationContext(),MainActivity.class));
                            finish();
                            kProgressHUD.dismiss();


                        }else {
                            kProgressHUD.dismiss();
                            Toast.makeText(getApplicationContext(), "Email and Password Not Matched", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        kProgressHUD.dismiss();
                        Toast.makeText(SignIn.this, "Please SignUp First", Toast.LENGTH_SHORT).show();
                    }
                }





            }





        });






    }



    @Override
    protected void onResume() {
        // Reread on every resume, so credentials just saved by SignUp are seen when it returns
        // here.
        SharedPreferences sharedPreferences=getSharedPreferences("PrinoVik",MODE_PRIVATE);
        dphone=sharedPreferences.getString("phone","");
        dpassword=sharedPreferences.getString("cnfpassword","");
        isregistered=sharedPreferences.getBoolean("isregistered",false);




        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaches the root listener added in onCreate.
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        super.onDestroy();
    }






}

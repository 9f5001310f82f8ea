/*
 * Registers a user by saving the entered name, phone and password to the PrinoVik preferences,
 * then opens SignIn. A database root listener supplies the help and how-to links, and two text
 * views open them through a view intent. The sign-up button checks, in order, the empty fields,
 * password match and length, phone length and the acceptance checkbox. Only when every check
 * passes does it write the values with isregistered true and islogin false.
 */
package com.prinovik.prinovik;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.kaopiz.kprogresshud.KProgressHUD;

public class SignUp extends AppCompatActivity {
    private Button btn_signup;
    private EditText et_username,et_phone,et_password,et_refercode,et_cnfpassword;
    String refercode,key;
    private CheckBox checkbox;
    private TextView howtouse1,needhelp1;
    String how_to_work_link,need_help;
    boolean dublicate=false;
    ValueEventListener valueEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        et_username=findViewById(R.id.et_username);
        et_phone=findViewById(R.id.et_phone);
        et_password=findViewById(R.id.et_password);
        et_cnfpassword=findViewById(R.id.et_cnfpassword);
        et_refercode=findViewById(R.id.et_refercode);
        btn_signup=findViewById(R.id.btn_signup);
        checkbox=findViewById(R.id.checkbox);
        needhelp1=findViewById(R.id.needhelp1);
        howtouse1=findViewById(R.id.howtouse1);

        KProgressHUD kProgressHUD = KProgressHUD.create(SignUp.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);


        FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
        DatabaseReference databaseReference=firebaseDatabase.getReference();

        // Fires on every change at the root, refreshing both links each time.
        valueEventListener=databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@androidx.annotation.NonNull DataSnapshot dataSnapshot) {


                how_to_work_link=dataSnapshot.child("how_to_work_link").getValue()+"";
                need_help=dataSnapshot.child("need_help").getValue()+"";

            }

            @Override
            public void onCancelled(@androidx.annotation.NonNull DatabaseError databaseError) {

            }
        });



        needhelp1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The link is null until the first snapshot arrives, so an early tap does nothing;
                // later a missing child yields the text "null".
                if (need_help==null) return;
                Uri uri = Uri.parse(need_help);
                // ACTION_VIEW hands the parsed URI to whatever app handles it, such as a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();
            }
        });



        howtouse1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (how_to_work_link==null) return;
                Uri uri = Uri.parse(how_to_work_link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();

            }
        });






        btn_signup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String name=et_username.getText().toString();
                String phone=et_phone.getText().toString();
                String pass=et_password.getText().toString();
                String cnfpassword=et_cnfpassword.getText().toString();
                refercode=et_refercode.getText().toString();
                Boolean ischecked=checkbox.isChecked();








                // Because && binds tighter than ||, the message shows when the name is empty or
                // when phone, both passwords and the refer code are all empty; any other gap falls
                // through to the checks below.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) && TextUtils.isEmpty(pass) && TextUtils.isEmpty(cnfpassword) && TextUtils.isEmpty(refercode)){
                    Toast.makeText(getApplicationContext(), "Please input all the fields", Toast.LENGTH_SHORT).show();
                }else {




                    // The password must equal its confirmation and have at least 6 characters,
                    // e.g. "abc12" fails even when both match.
                    if (pass.equals(cnfpassword)&&pass.length()>=6){

                        // Only the length is checked: at least 11 characters, so "01234567890"
                        // passes.
                        if (phone.length()>=11){

                            if (ischecked.equals(true)){

                                kProgressHUD.show();

                                SharedPreferences sharedPreferences=getSharedPreferences("PrinoVik",MODE_PRIVATE);
                                SharedPreferences.Editor editor=sharedPreferences.edit();



                                // SignIn later compares against the phone and cnfpassword keys;
                                // the refercode key receives the phone value.
                                editor.putString("name",name);
                                editor.putString("phone",phone);
                                editor.putString("cnfpassword",cnfpassword);
                                editor.putString("refercode",phone);
                                // islogin false means the user must still sign in on SignIn after
                                // registering.
                                editor.putBoolean("islogin",false);
                                editor.putBoolean("isregistered",true);

                                // apply writes in the background, but SignIn's onResume reads the
                                // same in-memory preferences and sees the values at once.
                                editor.apply();
                                startActivity(new Intent(getApplicationContext(),SignIn.class));
                                finish();
                                kProgressHUD.dismiss();
                            }else {
                                Toast.makeText(getApplicationContext(), "Plese check the box", Toast.LENGTH_SHORT).show();
                            }







                        }else {
                            Toast.makeText(getApplicationContext(), "Plese enter a valid phone number", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getApplicationContext(), "Please Enter A Valid phone number And Password", Toast.LENGTH_LONG).show();
                    }


                }










            }
        });


















    }


    @Override
    protected void onDestroy() {
        // Detaches the root listener added in onCreate.
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        super.onDestroy();
    }
}

/*
 * Shows the page whose address arrives in the tap_to_play_link intent extra inside a WebView with
 * JavaScript enabled. Both the toolbar button and the system back key step back through the
 * WebView history. When no history is left, they open MainActivity and finish this screen.
 */
package com.prinovik.prinovik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class TapToPlay extends AppCompatActivity {


    ImageView backbtn;
    WebView webviewid;


    String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_to_play);

        backbtn=findViewById(R.id.backbtn);
        webviewid=findViewById(R.id.webviewid);



        // The toolbar button reuses the history-aware back logic below.
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        Intent intent=getIntent();
        String link=intent.getStringExtra("tap_to_play_link");

        //calling webView
        WebSettings webSettings=webviewid.getSettings();
        webSettings.setJavaScriptEnabled(true);
        WebViewClient webViewClient=new WebViewClient();
        // A plain WebViewClient keeps followed links inside this WebView instead of passing them
        // to an external browser.
        webviewid.setWebViewClient(webViewClient);

        webviewid.loadUrl(link);

    }



    @Override
    public void onBackPressed() {

        // Each back press goes back one page while history remains, and only then leaves for
        // MainActivity.
        if (webviewid.canGoBack()){
            webviewid.goBack();

        }else {
            Intent launchNewIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity( launchNewIntent );
            finish();

        }

    }


}

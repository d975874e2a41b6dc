/*
 * Activity that shows a terms page in a WebView, chosen by the "userType" extra: 1 loads the
 * student page, and any other value, including the default 0 when the extra is missing, loads the
 * tutor page. A WebViewClient keeps navigation inside the view and uses two flags to keep a loader
 * dialog up across redirects. onDestroy stops loading and dismisses the loader.
 */
package com.selvitix.ltw.learnteachworld.SideMenu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvitix.ltw.R;
import com.selvitix.ltw.utility.MyUtility;

public class Terms extends AppCompatActivity {
    ImageView back;
    WebView webView;
    /**
     * Together with redirect, decides whether a finished page ends the whole load or only one hop
     * of a redirect chain.
     */
    boolean loadingFinished = true;
    boolean redirect = false;
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        back=findViewById(R.id.backarrow_terms);
        progressDialog = MyUtility.showLoader(Terms.this);

        webView=findViewById(R.id.webview_privacypolicy);


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                // A new URL requested while a page is still loading is marked as a redirect, so
                // the next onPageFinished keeps the loader up.
                if (!loadingFinished) {
                    redirect = true;
                }

                loadingFinished = false;
                view.loadUrl(urlNewString);
                // Returning true after loading the URL here keeps navigation inside this WebView.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingFinished = false;

                progressDialog.show();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Trace: page A starts and loadingFinished becomes false; a request for B sets
                // redirect; A finishing only resets redirect; B finishing sets loadingFinished and
                // dismisses the loader.
                if(!redirect){
                    loadingFinished = true;
                }
                if (loadingFinished && !redirect) {
                    progressDialog.dismiss();

                } else{
                    redirect = false;
                }

            }
        });
        Intent intent = getIntent();
        int userType=intent.getIntExtra("userType",0);
        if(userType==1){
            webView.loadUrl("https://app-portal.example/studentterms.html");
        }else {
            webView.loadUrl("https://app-portal.example/tutorterms.html");
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
        }
        // Dismissing a dialog that is still showing before the activity goes away keeps its window
        // from outliving the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}

/*
 * Shows a fixed help page in a WebView with JavaScript enabled, with a loader dialog over it while
 * pages load. The WebView client keeps HTTPS navigation inside the view and hands any other link
 * to an outside app. loadingFinished and redirect record whether a load was interrupted by a
 * redirect, so the loader closes only when the final page finishes and not at each intermediate
 * one.
 */
package com.selvitix.ltw.learnteachworld.SideMenu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvitix.ltw.R;
import com.selvitix.ltw.utility.MyUtility;

public class HowDowsItworks extends AppCompatActivity {
    WebView webView;
    ImageView back;
    Dialog progressDialog;
    /**
     * True while no load is in progress; set to false as each page starts or is redirected to.
     */
    boolean loadingFinished = true;
    /**
     * Set when a new URL arrives before the current load finished, so the next onPageFinished is
     * treated as an intermediate step.
     */
    boolean redirect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_dows_itworks);
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loader that is still showing, so it is not left attached to the window of a
        // destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Created before the WebView client is installed so that onPageStarted can show it.
        progressDialog = MyUtility.showLoaderForWebPage(HowDowsItworks.this);
        webView = findViewById(R.id.how_does_it_works_web_view);
        back = findViewById(R.id.back_how_does_it_works);
        webView.getSettings().setJavaScriptEnabled(true);
        // Force HTTPS links and redirects to open in the WebView; other links open in a browser
        webView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-HTTPS links are sent to an outside app, and a missing handler is only
                // printed; returning true stops the WebView loading them either way, and a null
                // URL is simply ignored.
                if (url == null || !url.toLowerCase().startsWith("https://")) {
                    if (url != null) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
                if (!loadingFinished) {
                    redirect = true;
                }
                view.loadUrl(url);
                loadingFinished = false;
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                loadingFinished = false;
                if (!HowDowsItworks.this.isFinishing())
                    progressDialog.show();
                //SHOW PROGRESS DIALOG
            }

            public void onPageFinished(WebView view, String url) {
                // If page A redirects to B, A finishes with redirect set, so the loader stays and
                // redirect resets. B then finishes with redirect clear, which sets loadingFinished
                // and dismisses the loader.
                if (!redirect) {
                    loadingFinished = true;
                }
                if (loadingFinished && !redirect) {
                    //HIDE PROGRESS DIALOG
                    progressDialog.dismiss();
                } else {
                    redirect = false;
                }
            }
        });

        //Load the web page into the WebView
        webView.loadUrl("https://app-site.example/howdoesitwork.html");
    }
}

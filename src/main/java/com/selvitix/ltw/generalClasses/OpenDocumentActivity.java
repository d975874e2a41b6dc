/*
 * Shows the document named by the "DocUrl" intent extra by loading it into a WebView through an
 * online embedded document viewer. showPdfFile() checks connectivity, shows a progress dialog,
 * enables JavaScript and zoom, loads the viewer page and installs a WebViewClient. When a page
 * finishes, that client either strips the viewer's toolbar with injected JavaScript and dismisses
 * the dialog, or calls showPdfFile() again if it never saw the page start.
 */
package com.selvitix.ltw.generalClasses;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.selvitix.ltw.R;

public class OpenDocumentActivity extends AppCompatActivity{

    WebView urlWebView;
    ProgressDialog progressBar;
    String docUrl;
    boolean clearHistory = false;
    /**
     * Injected after loading; it removes the first element with role "toolbar" from the viewer
     * page.
     */
    private String removePdfTopIcon ="javascript:(function() {document.querySelector('[role=\"toolbar\"]').remove();})()";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_document);
        // The launching intent must carry extras with a "DocUrl" string. Without extras,
        // getExtras() returns null and this line throws.
        docUrl = getIntent().getExtras().getString("DocUrl");
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init()
    {
        urlWebView = findViewById(R.id.activity_main_webview);
        showPdfFile(docUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showPdfFile(String docUrl)
    {
        if (getApplicationContext() != null) {
            ConnectivityManager connMgr = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // With no active connection, nothing is loaded and no message is shown.
                if (networkInfo != null && networkInfo.isConnected()) {
                    // The dialog is created only on the first call, so repeated reloads through
                    // showPdfFile() do not stack dialogs.
                    if(progressBar == null)
                    {
                        progressBar = new ProgressDialog(OpenDocumentActivity.this);
                        progressBar.setMessage("Please Wait");
                        progressBar.setIndeterminate(true);
                        progressBar.setCancelable(false);
                        progressBar.show();
                    }
                    urlWebView.invalidate();
                    urlWebView.getSettings().setJavaScriptEnabled(true);
                    urlWebView.getSettings().setSupportZoom(true);
                    urlWebView.getSettings().setLoadWithOverviewMode(true);
                    // Uri.encode escapes the document address so its own query characters stay
                    // inside the url parameter. For example, "a&b" becomes "a%26b".
                    urlWebView.loadUrl("https://docs.google.com/gview?embedded=true&url="+Uri.encode(docUrl));
                    // Makes the next finished page clear the WebView history, so Back does not
                    // return to pages from earlier loads.
                    clearHistory = true;
                    // A new client with a fresh flag is installed on each call, so every reload
                    // starts with the flag false.
                    urlWebView.setWebViewClient(new WebViewClient() {
                        boolean checkOnPageStartedCalled = false;
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            checkOnPageStartedCalled = true;
                        }
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            if (clearHistory) {
                                clearHistory = false;
                                urlWebView.clearHistory();
                            }
                            // If no onPageStarted reached this client before the finish, the
                            // viewer page is requested again. Otherwise the toolbar script runs
                            // and the dialog closes.
                            if (checkOnPageStartedCalled) {
                                urlWebView.loadUrl(removePdfTopIcon);
                                progressBar.dismiss();
                            } else {
                                showPdfFile(docUrl);
                            }
                        }
                    });
                }
            }
        }
    }
    /**
     * Loads every clicked link inside the same WebView and returns true, so the link does not open
     * in another app.
     */
    public class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
            // the default handling cancels the load on certificate errors
            super.onReceivedSslError(view, handler, error);
        }
    }

}

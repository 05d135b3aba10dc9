/*
 * Shows the policy page in a full-screen WebView. A progress dialog stays up until the page
 * finishes loading, and a load error is reported in an alert that carries the error text. Links
 * tapped inside the page open in the same WebView.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import videoplayer.hdvideo.player.mixplayer.videofullplayer.R;

public class AppTermPolicy extends Activity {
    private WebView policyTerms;
    private ProgressDialog loadPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privacy_terms);
        policyTerms = findViewById(R.id.webview);
        WebSettings aboutSetting = policyTerms.getSettings();
        aboutSetting.setJavaScriptEnabled(true);
        aboutSetting.setBuiltInZoomControls(true);
        policyTerms.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        aboutSetting.setLoadWithOverviewMode(true);
        aboutSetting.setUseWideViewPort(true);
        // Created once and shared by every error callback, so a second error resets the title,
        // message and button on the same dialog.
        final AlertDialog alert = new AlertDialog.Builder(AppTermPolicy.this).create();
        // Shown before loadUrl so it covers the whole load; onPageFinished dismisses it.
        loadPolicy = ProgressDialog.show(this, "Please Wait...", "Loading...");
        policyTerms.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps navigation inside this WebView
                // instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The isShowing check lets later onPageFinished calls pass without dismissing
                // again.
                if (loadPolicy.isShowing())
                    loadPolicy.dismiss();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                alert.setTitle("Error");
                alert.setMessage(description);
                alert.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The button only closes the alert; the page is left as it is.
                        return;
                    }
                });
                alert.show();
            }
        });
        policyTerms.loadUrl(ApplicationIDs.policyApps);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

/*
 * Shows the privacy policy page in a WebView, with a modal loading dialog that closes when the
 * page finishes. A load error raises a toast and an alert with the error text. Links open in the
 * same WebView, and back closes the screen rather than stepping back through the page history.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import colorscreen.OS15.dialer.theme.R;

public class i15_PrivacyPolicy extends AppCompatActivity {
    public ProgressDialog loadingDialog;

    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i15_activity_privacy_policy);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // Shown before the load starts. onPageFinished dismisses it only if it is still showing,
        // because that callback can fire again for redirects and followed links.
        this.loadingDialog = ProgressDialog.show(this, "Privacy Policy", "Loading...");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                if (i15_PrivacyPolicy.this.loadingDialog.isShowing()) {
                    i15_PrivacyPolicy.this.loadingDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Toast.makeText(i15_PrivacyPolicy.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                // The OK handler is empty, so pressing it just dismisses the alert.
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of passing it to another app.
                webView.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl("https://app-legal.example/notice.html");
    }
}

/*
 * One Robolectric test follows the privacy-policy screen through its web view's life: creation
 * loads the notice page and shows the loading dialog, the page-finished callback dismisses it, and
 * a load error shows a toast with the description after a fixed prefix as well as an alert
 * carrying the bare description.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import colorscreen.OS15.dialer.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void pageLoadsBehindTheLoadingDialogAndAnErrorGivesToastAndAlert() {
        i15_PrivacyPolicy activity = Robolectric.setupActivity(i15_PrivacyPolicy.class);
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://app-legal.example/notice.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(activity.loadingDialog.isShowing());

        // Robolectric's WebView fetches nothing, so the client is taken from the shadow and its
        // callbacks are called directly.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, "https://app-legal.example/notice.html");
        assertFalse(activity.loadingDialog.isShowing());

        // Uses the four-argument onReceivedError overload; its description is the text expected in
        // both the toast and the alert.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
                "https://app-legal.example/notice.html");
        assertEquals("Oh no! net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", shadowOf(alert).getMessage().toString());
    }
}

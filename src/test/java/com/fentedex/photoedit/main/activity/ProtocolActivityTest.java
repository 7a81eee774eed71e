/*
 * Checks ProtocolActivity, which shows the terms page in a WebView under the terms title. The test
 * covers the progress bar, in-page links kept inside the WebView and back navigation through the
 * page history. It also checks that mailto links become an ACTION_SEND intent with the address and
 * subject split out, and that the title-bar back view finishes the screen. The test calls the
 * WebView's installed clients directly, because Robolectric's WebView loads no content.
 */
package com.fentedex.photoedit.main.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentedex.photoedit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {

    @Test
    public void termsPageShowsItsProgressMailsAndCloses() {
        ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(webView);
        // The fixed terms address is loaded as soon as setup finishes.
        assertEquals("http://www.appvendor.example/photoapp/termofuse.html", page.getLastLoadedUrl());
        assertEquals(activity.getString(R.string.terms_service), ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());

        ProgressBar progress = activity.findViewById(R.id.pb);
        page.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, progress.getProgress());
        // At 100 the bar goes back to 0, so a completed page shows no progress.
        page.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(0, progress.getProgress());

        // Returning true means the client loaded the link in the same WebView itself, which is why
        // the last loaded URL changes.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.appvendor.example/other.html"));
        assertEquals("http://www.appvendor.example/other.html", page.getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the page history is set as two loaded pages leave it.
        page.setCanGoBack(true);
        // While the WebView can go back, back steps through its history instead of finishing the
        // activity.
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        // The mailto address becomes a one-element EXTRA_EMAIL array, and the subject query
        // parameter becomes EXTRA_SUBJECT.
        page.getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:help@appvendor.example?subject=Terms");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"help@appvendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Terms", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The back press above did not finish the activity because the history was used.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tv_title_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

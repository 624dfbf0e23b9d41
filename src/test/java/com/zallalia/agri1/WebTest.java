/*
 * Checks the screens that show web pages inside the app: search topics, fixed-page tiles,
 * information pages, and the WebView's own client and key handling. webViewOf finds the WebView in
 * whichever fragment is shown, loaded reads the URL it last loaded after asserting the Kannada
 * Accept-Language header, and back pops the fragment stack at once so the next step sees the
 * previous screen. Offline taps must raise the no-internet alert and leave the current fragment in
 * place.
 */
package com.zallalia.agri1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    static WebView webViewOf(MainActivity activity) {
        return Host.shown(activity).getView().findViewById(R.id.webView1);
    }

    /** The URL that the page on screen loaded, after checking that it asked for Kannada. */
    static String loaded(MainActivity activity) {
        ShadowWebView page = shadowOf(webViewOf(activity));
        // Every page load must carry Accept-Language KN; a load without that header fails here.
        assertEquals("KN", page.getLastAdditionalHttpHeaders().get("Accept-Language"));
        return page.getLastLoadedUrl();
    }

    static void back(MainActivity activity) {
        // popBackStackImmediate pops synchronously, whereas popBackStack would wait for the
        // looper.
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    @Test
    public void searchTopicsOpenTheirOwnSearchAndNeedTheInternet() {
        MainActivity activity = Host.start();
        Host.tapTile(activity, 1);
        ListView list = Host.shown(activity).getView().findViewById(R.id.searchlist);
        String[] topics = activity.getResources().getStringArray(R.array.crops);
        // The topic list must hold 12 rows, and each row opens a search whose q parameter equals
        // its entry in the crops array.
        assertEquals(12, list.getCount());
        for (int i = 0; i < topics.length; i++) {
            list.performItemClick(null, i, i);
            Host.idle();
            assertEquals(topics[i], Uri.parse(loaded(activity)).getQueryParameter("q"));
            // Returns to the list before the next row is clicked.
            back(activity);
        }

        Host.offline();
        // Offline, the same tap shows the alert and the search list stays on screen.
        list.performItemClick(null, 0, 0);
        Host.idle();
        assertEquals(Host.noInternetAlert(activity), Host.alert());
        assertTrue(Host.shown(activity) instanceof SearchFragment);
    }

    @Test
    public void documentsMarketAndFeedbackTilesLoadTheirPages() {
        MainActivity activity = Host.start();
        Host.tapTile(activity, 2);
        // Tiles 2, 5 and 7 each load one fixed page; back between them returns to the home grid so
        // that the next tile can be tapped.
        assertEquals("https://landrecords.karnataka.gov.in/", loaded(activity));
        back(activity);
        Host.tapTile(activity, 5);
        assertEquals("http://krishimaratavahini.kar.nic.in/Kannada/Main_Rep.aspx", loaded(activity));
        back(activity);
        Host.tapTile(activity, 7);
        assertEquals("https://play.google.com/store/apps/details?id=com.zallalia.agri1", loaded(activity));
    }

    @Test
    public void informationPagesLoadFromTheAppOrTheWeb() throws Exception {
        String[] pages = {"file:///android_asset/SHC.html",
                "http://krishimaratavahini.kar.nic.in/Kannada/minimumsupportprice.aspx",
                "file:///android_asset/BioFertiLab.html", "file:///android_asset/bioPesti.html",
                "file:///android_asset/FertiLab.html"};
        MainActivity activity = Host.start();
        Host.tapTile(activity, 3);
        GridView info = Host.shown(activity).getView().findViewById(R.id.gridView);
        for (int i = 0; i < pages.length; i++) {
            // The pages sit at grid positions 4 to 8; the grid's first four positions are not
            // checked here.
            info.performItemClick(null, i + 4, i + 4);
            Host.idle();
            assertEquals(pages[i], loaded(activity));
            back(activity);
            if (pages[i].startsWith("file:///android_asset/")) {
                activity.getAssets().open(pages[i].substring(22)).close();
            }
        }
    }

    @Test
    public void pageShowsProgressSendsTelAndMailtoOutKeepsOtherLinksAndGoesBack() {
        MainActivity activity = Host.start();
        Host.tapTile(activity, 2);
        WebView webView = webViewOf(activity);
        // The client is called directly, since Robolectric's WebView loads nothing and fires no
        // page events.
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Page start shows a ProgressDialog; idle runs anything posted before the dialog is read.
        client.onPageStarted(webView, "https://landrecords.karnataka.gov.in/", null);
        Host.idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(activity.getString(R.string.dialogMsg), shadowOf(progress).getMessage().toString());
        assertEquals("Lohit-Kannada.ttf", Host.fontOfMessage(progress));
        // Page finish dismisses the same dialog.
        client.onPageFinished(webView, "https://landrecords.karnataka.gov.in/");
        assertFalse(progress.isShowing());

        // tel: and mailto: links are consumed (true) and handed out as ACTION_VIEW intents.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:08212345678"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:08212345678", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:office@example.org"));
        assertEquals("mailto:office@example.org", shadowOf(activity).getNextStartedActivity().getDataString());

        // Other links are consumed too, but load in the same WebView and start no activity.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://landrecords.karnataka.gov.in/rtc"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("https://landrecords.karnataka.gov.in/rtc", shadowOf(webView).getLastLoadedUrl());

        // The engine's history holds three pages.
        shadowOf(webView).pushEntryToHistory("https://landrecords.karnataka.gov.in/");
        shadowOf(webView).pushEntryToHistory("https://landrecords.karnataka.gov.in/rtc");
        shadowOf(webView).pushEntryToHistory("https://landrecords.karnataka.gov.in/rtc/1");
        // A real WebView hands its keys to its OnKeyListener; Robolectric's has no engine to do so.
        View.OnKeyListener keys = ReflectionHelpers.getField(
                ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        // One ACTION_DOWN event, reused for every press below.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // One press of Back, down then up, steps back one page.
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        keys.onKey(webView, KeyEvent.KEYCODE_BACK, KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
        // After the down and up halves of one press, goBack has been called exactly once.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // The listener takes one further Back down and refuses the one after it.
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
    }
}

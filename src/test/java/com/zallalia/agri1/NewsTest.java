/*
 * Checks the News and information lists built from RSS feeds fetched over the network: the
 * Host.Www rule serves feed files from a temporary folder for each test, and serve puts the News
 * feeds there before every test. titles runs the main looper until the fragment has an adapter and
 * reads its rows, which the tests compare with one merged, newest-first order. Tapping a row opens
 * the item's link in PostWebView, which a saved and restored activity keeps, and going back brings
 * the list again.
 */
package com.zallalia.agri1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Runs the file server around each test, so files served in one test are gone in the next.
     */
    @Rule
    public Host.Www www = new Host.Www();

    @Before
    public void serve() throws Exception {
        // Of the News tile's five feeds two answer, one with RSS pubDates, one with dd-MM-yyyy and
        // a date that reads as none; two are broken and one is not there.
        www.serve("www.kannadaprabha.com/rss/kannada-agriculture-environment-173.xml",
                rss(item("Rss Dec 14", "http://feed1/14", "Mon, 14 Dec 2026 10:00:00 +0530"),
                        item("Rss Dec 16", "http://feed1/16", "Wed, 16 Dec 2026 23:30:00 +0530"),
                        item("Rss Nov 30", "http://feed1/30", "Mon, 30 Nov 2026 06:00:00 +0530")));
        // Dates in this feed use the dd-MM-yyyy form, and the middle item's date does not parse as
        // one.
        www.serve("www.prajavani.net/taxonomy/term/83/feed/all/feed",
                rss(item("Dated Dec 15", "http://feed2/15", "15-12-2026"),
                        item("Undated", "http://feed2/0", "today"),
                        item("Dated Dec 17", "http://feed2/17", "17-12-2026")));
        // Mismatched tags and an unclosed channel, so this feed cannot be parsed as XML and adds
        // no rows.
        www.serve("createfeed.fivefilters.org/extract.php", "<rss><channel><item><title>Broken</titel></item>");
    }

    /**
     * One RSS item; its description is filled but no assertion reads it.
     */
    static String item(String title, String link, String date) {
        return "<item><title>" + title + "</title><link>" + link + "</link><pubDate>" + date + "</pubDate>"
                + "<description>ignored</description></item>";
    }

    static String rss(String... items) {
        return "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Feed</title>"
                + String.join("", items) + "</channel></rss>";
    }

    /**
     * Waits up to Host.waitFor's bound of 200 tries 50 ms apart, about 10 s, for the adapter to be
     * set, then reads every row as a String.
     */
    static List<String> titles(NewsFragment news) throws InterruptedException {
        Host.waitFor(() -> news.getListAdapter() != null);
        ListAdapter adapter = news.getListAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add((String) adapter.getItem(i));
        }
        return titles;
    }

    /**
     * Items from both feeds merged by date across feeds, newest first, with the item whose date
     * did not parse at the end.
     */
    static final List<String> NEWEST_FIRST = Arrays.asList("Dated Dec 17", "Rss Dec 16", "Dated Dec 15",
            "Rss Dec 14", "Rss Nov 30", "Undated");

    @Test
    public void newsTileListsEveryReachableFeedNewestFirstAndOpensALinkThatARestoreKeeps() throws Exception {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = app.get();
        Host.tapTile(activity, 0);
        NewsFragment news = (NewsFragment) Host.shown(activity);

        assertEquals(NEWEST_FIRST, titles(news));
        // The latest dialog is the progress dialog shown while loading, and its message must use
        // the Kannada font.
        assertEquals("Lohit-Kannada.ttf", Host.fontOfMessage(ShadowDialog.getLatestDialog()));

        ListView list = news.getListView();
        // Position 1 is the second newest item, so its link is the one that must load.
        list.performItemClick(null, 1, 1);
        Host.idle();
        assertTrue(Host.shown(activity) instanceof PostWebView);
        assertEquals("http://feed1/16", WebTest.loaded(activity));

        // The system ends the app and starts it again from its saved state.
        Bundle state = new Bundle();
        // The new activity gets only this Bundle; it must show the same page, and Back must give
        // the list in the same order.
        app.saveInstanceState(state);
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        assertEquals("http://feed1/16", WebTest.loaded(restored));
        WebTest.back(restored);
        assertEquals(NEWEST_FIRST, titles((NewsFragment) Host.shown(restored)));
    }

    @Test
    public void leavingBeforeTheFeedsArriveIsSafe() {
        // AsyncTask work queues here and runs only on runAll, so the test can leave the News
        // screen while the fetch is still pending.
        PausedExecutorService background = Host.pauseBackground();
        MainActivity activity = Host.start();
        Host.tapTile(activity, 0);
        WebTest.back(activity);
        // The late fetch completes after its fragment has been popped; it must leave the home
        // screen in place and throw nothing.
        background.runAll();
        Host.idle();
        assertTrue(Host.shown(activity) instanceof HomeFragment);
    }

    @Test
    public void infoTileListsItsFeed() throws Exception {
        // Served only in this test; the info grid's first item lists this one-item feed.
        www.serve("script.google.com/macros/s/SCRIPT_ID_INFO/exec",
                rss(item("Scheme", "http://info/1", "01-12-2026")));
        MainActivity activity = Host.start();
        Host.tapTile(activity, 3);
        ((android.widget.GridView) Host.shown(activity).getView().findViewById(R.id.gridView))
                .performItemClick(null, 0, 0);
        Host.idle();

        assertEquals(Arrays.asList("Scheme"), titles((NewsFragment) Host.shown(activity)));
    }

    @Test
    public void offlineTitleTapShowsTheAlert() throws Exception {
        MainActivity activity = Host.start();
        Host.tapTile(activity, 0);
        NewsFragment news = (NewsFragment) Host.shown(activity);
        // Loads the list first so that the tap below lands on a real row before the network goes
        // away.
        titles(news);
        Host.offline();
        news.getListView().performItemClick(null, 0, 0);
        Host.idle();

        assertEquals(Host.noInternetAlert(activity), Host.alert());
        // The alert shows without navigating: the same fragment instance stays on screen.
        assertTrue(Host.shown(activity) == news);
    }
}

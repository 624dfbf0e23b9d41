/*
 * Robolectric tests of the home screen, run through the Host helper. They check that a served keys
 * response is stored in the "keys" preferences and that the grid shows nine tiles. They check that
 * storing still happens after HomeFragment is removed and that JSONParser returns null for a
 * missing or non-JSON answer. They check that tapping a tile offline shows only the alert and that
 * the share button sends the share text.
 */
package com.zallalia.agri1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static final String KEYS = "script.google.com/macros/s/SCRIPT_ID_KEYS/exec";

    @Rule
    public Host.Www www = new Host.Www();

    @Test
    public void homeShowsNineTilesAndStoresTheKnownKeys() throws Exception {
        www.serve(KEYS, "{\"records\":[{\"Name\":\"wwo\",\"Key\":\"k1\"},"
                + "{\"Name\":\"Admob\",\"Key\":\"k2\"},{\"Name\":\"other\",\"Key\":\"k3\"}]}");
        MainActivity activity = Host.start();
        SharedPreferences keys = activity.getSharedPreferences("keys", Context.MODE_PRIVATE);
        // The test waits for admob before asserting, since the keys may not be stored yet when
        // start returns.
        Host.waitFor(() -> keys.contains("admob"));

        // Names are expected in lower case (Admob becomes admob), and unknown names such as other
        // are expected to be dropped, leaving exactly two entries.
        assertEquals("k1", keys.getString("wwo", null));
        assertEquals("k2", keys.getString("admob", null));
        assertEquals(2, keys.getAll().size());

        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(9, grid.getCount());
        // The ninth tile has to carry title_section9 and a non-null icon.
        assertEquals(activity.getString(R.string.title_section9),
                ((TextView) grid.getChildAt(8).findViewById(R.id.label)).getText().toString());
        assertTrue(((ImageView) grid.getChildAt(8).findViewById(R.id.icon)).getDrawable() != null);
        assertEquals(activity.getString(R.string.title_home), activity.getTitle().toString());
    }

    @Test
    public void keysAreStoredWhenHomeIsGoneBeforeTheyArrive() throws Exception {
        www.serve(KEYS, "{\"records\":[{\"Name\":\"wwo\",\"Key\":\"k1\"}]}");
        PausedExecutorService background = Host.pauseBackground();
        MainActivity activity = Host.start();
        // commitNow removes HomeFragment before the paused background work runs, so runAll then
        // shows that the keys are stored without a live fragment.
        activity.getSupportFragmentManager().beginTransaction().remove(Host.shown(activity)).commitNow();
        background.runAll();
        assertEquals("k1", activity.getSharedPreferences("keys", Context.MODE_PRIVATE).getString("wwo", null));
    }

    @Test
    public void keysServiceMissingOrAnsweringNoJsonGivesNoKeys() throws Exception {
        // With nothing served yet the fetch fails, and then an HTML body makes the JSONObject
        // parse fail; both paths have to return null.
        assertNull(JSONParser.getDataFromWeb());
        www.serve(KEYS, "<html>quota exceeded</html>");
        assertNull(JSONParser.getDataFromWeb());
    }

    @Test
    public void offlineTileShowsTheAlertAndOpensNothing() {
        MainActivity activity = Host.start();
        Host.offline();
        Host.tapTile(activity, 0);

        // Offline, tile 0 has to show the no-internet alert, stay on HomeFragment and start no
        // activity.
        assertEquals(Host.noInternetAlert(activity), Host.alert());
        assertTrue(Host.shown(activity) instanceof HomeFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareButtonAfterLandMapSendsTheShareMessage() {
        MainActivity activity = Host.start();
        Host.tapTile(activity, 8);
        assertEquals(MapsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The share button sits in the action bar's custom view, which the test expects to still
        // be there after the land map tile is tapped.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.imageButton1).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.shareMsg), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}

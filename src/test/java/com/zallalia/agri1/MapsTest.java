/*
 * Drives the land-mapping screens end to end: taps on a map build an outline whose polygon and
 * area show, SavePolygons stores it under a typed name, and picking that name hands the outline
 * back to a fresh map, which draws it again. The map runs on a proxy engine that records each
 * PolygonOptions passed to addPolygon into drawn, which the tests read and clear. Saved outlines
 * outlast each activity, so a later SavePolygons visit lists them, and the clear button empties
 * that store for later visits too.
 */
package com.zallalia.agri1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    /**
     * A square 0.001 degrees on each side; its first three corners make a triangle, and its first
     * two are too few points for an area.
     */
    static final List<LatLng> FIELD = Arrays.asList(new LatLng(12.5, 76.9), new LatLng(12.5, 76.901),
            new LatLng(12.501, 76.901), new LatLng(12.501, 76.9));

    /**
     * Filled by every engine proxy made in this test instance; the last entry is the outline drawn
     * most recently.
     */
    private final List<PolygonOptions> drawn = new ArrayList<PolygonOptions>();

    /** Play services' part: a map whose engine records the polygons drawn on it. */
    private Object engine(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            if (method.getName().equals("addPolygon")) {
                drawn.add((PolygonOptions) args[0]);
            }
            Class<?> result = method.getReturnType();
            // Methods that return another interface, such as a handle for a drawn shape, get a
            // further recording proxy, so chained calls on the result do not meet null.
            if (result.isInterface()) {
                return engine(result);
            }
            // boolean, int and float results get false, 0 and 0f, because a null there would fail
            // when unboxed; every other result is null.
            return result == boolean.class ? (Object) false : result == int.class ? (Object) 0
                    : result == float.class ? (Object) 0f : null;
        });
    }

    private MapsActivity mapsWithAMap() {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // onMapReady is called by hand with a GoogleMap wrapped around the proxy, since no real
        // map loads in the test.
        maps.onMapReady(new GoogleMap((IGoogleMapDelegate) engine(IGoogleMapDelegate.class)));
        return maps;
    }

    /**
     * Opens SavePolygons the way the map does, with the corners as an ArrayList extra under
     * savePolygon.
     */
    static SavePolygons savePolygons(List<LatLng> corners) {
        Intent intent = new Intent().putParcelableArrayListExtra("savePolygon", new ArrayList<LatLng>(corners));
        return Robolectric.buildActivity(SavePolygons.class, intent).setup().get();
    }

    static double area(MapsActivity maps) {
        String text = ((TextView) maps.findViewById(R.id.areaText)).getText().toString();
        // Each run of characters other than digits and dots becomes a space, and the first
        // remaining token is parsed: a label such as Area: 12021.4 sq m yields 12021.4.
        return Double.parseDouble(text.replaceAll("[^0-9.]+", " ").trim().split(" ")[0]);
    }

    @Test
    public void tapsDrawTheOutlineThatIsSavedListedAndDrawnAgain() {
        MapsActivity maps = mapsWithAMap();
        for (LatLng corner : FIELD) {
            maps.onMapClick(corner);
        }
        // Four taps leave a newest polygon holding the four corners in tap order; the expected
        // area is 110.6 × 108.7 ≈ 12022, inside 12020 ± 60.
        assertEquals(FIELD, drawn.get(drawn.size() - 1).getPoints());
        // 0.001 degrees of latitude by 0.001 of longitude at 12.5 N: about 110.6 m by 108.7 m.
        assertEquals(12020, area(maps), 60);

        maps.findViewById(R.id.savePolygon).performClick();
        // The save button starts SavePolygons for a result; this intent, carrying the corners, is
        // reused below both to save and as the request that the final result answers.
        Intent save = shadowOf(maps).getNextStartedActivityForResult().intent;
        SavePolygons saving = Robolectric.buildActivity(SavePolygons.class, save).setup().get();
        EditText name = saving.findViewById(R.id.areaname);
        // The user taps the name field to type: it has the focus.
        shadowOf(saving).setCurrentFocus(name);
        name.setText("Field A");
        saving.findViewById(R.id.areaSave).performClick();
        assertEquals(saving.getString(R.string.LandMapSaved), ShadowToast.getTextOfLatestToast());

        // A second visit with the same intent lists the name saved by the first, so the save
        // outlives that activity.
        SavePolygons picking = Robolectric.buildActivity(SavePolygons.class, save).setup().get();
        ListView lands = picking.findViewById(R.id.landList);
        assertEquals(1, lands.getCount());
        assertEquals("Field A", lands.getItemAtPosition(0));
        // Picking the row ends the activity with RESULT_OK and a result intent that carries the
        // outline.
        lands.performItemClick(null, 0, 0);
        assertTrue(picking.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picking).getResultCode());

        MapsActivity again = mapsWithAMap();
        // Cleared first so that drawn.get(0) is the polygon redrawn from the result and not one
        // left from the first map.
        drawn.clear();
        shadowOf(again).receiveResult(save, Activity.RESULT_OK, shadowOf(picking).getResultIntent());
        assertEquals(FIELD, drawn.get(0).getPoints());
        // The corners are the same, so the redrawn area must match the first one exactly.
        assertEquals(area(maps), area(again), 0);
    }

    /** Saves the corners under the name, typed as the user would, on a new visit. */
    static SavePolygons save(List<LatLng> corners, String name) {
        SavePolygons saving = savePolygons(corners);
        EditText field = saving.findViewById(R.id.areaname);
        shadowOf(saving).setCurrentFocus(field);
        field.setText(name);
        saving.findViewById(R.id.areaSave).performClick();
        return saving;
    }

    /** The rows that the list shows once the main looper has run. */
    static int shownCount(ListView list) {
        Host.idle();
        return list.getCount();
    }

    @Test
    public void theListShowsSavesAndClearAndTwoCornersWarn() {
        // Each save is its own visit; Robolectric starts every test with empty app storage, so the
        // list counts only these two names.
        save(FIELD.subList(0, 3), "Field B");
        SavePolygons saving = save(FIELD, "Field C");
        ListView lands = saving.findViewById(R.id.landList);
        assertEquals(2, shownCount(lands));

        saving.findViewById(R.id.clearlist).performClick();
        assertEquals(0, shownCount(lands));
        // A fresh visit after clearing also lists nothing, so clear empties the stored list and
        // not only the rows on screen.
        assertEquals(0, ((ListView) savePolygons(FIELD).findViewById(R.id.landList)).getCount());

        // Two corners are saved with no name typed, and the alert about too few points is what
        // comes up.
        savePolygons(FIELD.subList(0, 2)).findViewById(R.id.areaSave).performClick();
        assertEquals("There are no enough points to calculate area",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}

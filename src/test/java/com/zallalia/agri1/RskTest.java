/*
 * Fills the RSK table of MyDatabase with five rows and drives the contact screen behind tile 6: a
 * district spinner, a taluka spinner narrowed to that district, and a table of centres for the
 * pair. items reads a spinner's entries, and rows joins each table row's first three cells with |.
 * A spinner change takes effect only after the main looper runs, which is why each selection is
 * followed by Host.idle.
 */
package com.zallalia.agri1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RskTest {

    static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        return items;
    }

    static List<String> rows(TableLayout table) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) row.getChildAt(1)).getText()
                    + "|" + ((TextView) row.getChildAt(2)).getText());
        }
        return rows;
    }

    @Test
    public void districtThenTalukaShowsItsCentresAndARowDialsItsNumber() {
        MainActivity activity = Host.start();
        SQLiteDatabase db = new MyDatabase(activity).getWritableDatabase();
        // Columns are District, Taluka, Hobli, Status and Phone; Mandya has three talukas
        // including one row whose Taluka is Mandya, and Hassan has one.
        String[][] rows = {{"Mandya", "Maddur", "Koppa", "ರೈ.ಸಂ.ಕೇ", "1001"},
                {"Mandya", "Maddur", "Kasaba", "ರೈ.ಸಂ.ಕೇ", "1002"},
                {"Mandya", "Malavalli", "Halagur", "ರೈ.ಸಂ.ಕೇ", "1003"},
                {"Mandya", "Mandya", "Mandya", "ಜಿ.", "1000"},
                {"Hassan", "Belur", "Halebid", "ರೈ.ಸಂ.ಕೇ", "2001"}};
        for (String[] row : rows) {
            db.execSQL("INSERT INTO RSK (District, Taluka, Hobli, Status, Phone) VALUES (?, ?, ?, ?, ?)", row);
        }

        Host.tapTile(activity, 6);
        RskDetails contact = (RskDetails) Host.shown(activity);
        Spinner districts = contact.getView().findViewById(R.id.spinnerDist);
        Spinner talukas = contact.getView().findViewById(R.id.spinnerTq);
        TableLayout table = contact.getView().findViewById(R.id.tableLayout1);
        // Each district appears once, in the order first inserted, and the taluka list follows the
        // first district.
        assertEquals(Arrays.asList("Mandya", "Hassan"), items(districts));
        assertEquals(Arrays.asList("Maddur", "Malavalli", "Mandya"), items(talukas));

        talukas.setSelection(1);
        Host.idle();
        // For Malavalli the table holds its own centre and then the row with Status ಜಿ., though
        // that row's Taluka is Mandya; cells read Status, Hobli, Phone.
        assertEquals(Arrays.asList("ರೈ.ಸಂ.ಕೇ|Halagur|1003", "ಜಿ.|Mandya|1000"), rows(table));

        // Choosing Hassan refills both the talukas and the table; Hassan has no district-level
        // row, so only Belur's centre remains.
        districts.setSelection(1);
        Host.idle();
        assertEquals(Arrays.asList("Belur"), items(talukas));
        assertEquals(Arrays.asList("ರೈ.ಸಂ.ಕೇ|Halebid|2001"), rows(table));

        // Tapping a row starts an ACTION_VIEW intent on tel: followed by that row's Phone.
        table.getChildAt(0).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:2001", dial.getDataString());
    }
}

/*
 * Reads the RSK table from RSKM.db, a database that SQLiteAssetHelper opens from the app's
 * packaged assets. The district list feeds a district picker, the taluka list is filtered by one
 * district, and the details query returns a cursor of Status, Hobli and Phone rows for a district
 * and taluka pair. The two list methods close their cursors themselves, but the details cursor
 * stays open for the caller to read and close.
 */
package com.zallalia.agri1;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class MyDatabase extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "RSKM.db";
    private static final int DATABASE_VERSION = 1;

    public MyDatabase(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns each District value once, in whatever order SQLite yields; an empty table gives an
     * empty list because moveToFirst returns false.
     */
    public List<String> getDistricts()
    {
        SQLiteDatabase db = getReadableDatabase();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String sqlSelect = "distinct(" + "District" + ")" ;
        String [] sqlProjection= {sqlSelect};
        String sqlTable = "RSK";

        qb.setTables(sqlTable);
        List<String> districts = new ArrayList<String>();

        Cursor c = qb.query(db,sqlProjection,null,null,null,null,null);
        if(c.moveToFirst())
           {
                do {
                    districts.add(c.getString(0));

                } while (c.moveToNext());

            }
        c.close();

        return districts;
    };

    public List<String> getTalukas(String dist)
    {
        SQLiteDatabase db = getReadableDatabase();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String sqlSelect = "distinct(" + "Taluka" + ")" ;
        // The district is bound to the single ? placeholder, so a name that contains quotes is
        // passed as data and not as SQL.
        String distFilter="District" + "=?";
        String [] sqlProjection= {sqlSelect};
        String sqlTable = "RSK";

        qb.setTables(sqlTable);
        List<String> talukas = new ArrayList<String>();

        Cursor c = qb.query(db,sqlProjection,distFilter,new String[]{dist},null,null,null);
        if(c.moveToFirst())
        {
            do {
                talukas.add(c.getString(0));

            } while (c.moveToNext());

        }
        c.close();

        return talukas;
    };

    public Cursor getDetails(String dist, String taluka)
    {
        SQLiteDatabase db = getReadableDatabase();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // Callers rely on this column order and read the phone at index 2.
        String [] sqlProjection={"Status", "Hobli","Phone"};
        String sqlTable = "RSK";

        // Where condition has two parts
        String wherePart1="(" + "District" + "=?" + " AND" + " " + "Taluka" + "=?" +")";
        // The second part also keeps every row of the same district whose Status equals the fixed
        // literal, whatever its taluka; the three selection args fill the placeholders in order:
        // district, taluka, district.
        String wherePart2=" OR " + "(" + "District" + "=?" + " AND" + " " + "Status" + "='" + "ಜಿ."+"'" +")";
        String distFilter= wherePart1 + wherePart2;

        qb.setTables(sqlTable);
        Cursor details=qb.query(db,sqlProjection,distFilter,new String[]{dist, taluka, dist},null,null,null);

        // The cursor is returned open and placed on its first row; with no matches moveToFirst
        // returns false, and the caller must still close the cursor.
        details.moveToFirst();

        return details;
    }
}

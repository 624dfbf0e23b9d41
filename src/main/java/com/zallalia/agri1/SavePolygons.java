/*
 * Lets the user name and store a land polygon that arrives as a list of map points, and lists the
 * names saved so far so that one can be picked and its points returned to the caller. Names are
 * kept as one JSON array string in the default shared preferences. Each polygon's points are kept
 * as Gson JSON in the STORED_POLYGONS file under "kmPolygons" plus an index, and NUM_POLYGONS
 * holds the running count. Saving appends a name and a polygon together, and clearing wipes both
 * stores, so row position i in the list is the index of polygon i. Tapping a row hands that
 * polygon's JSON back through the activity result.
 */
package com.zallalia.agri1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SavePolygons extends AppCompatActivity {

    /**
     * Saved land names in display order; index i pairs with the polygon stored under "kmPolygons"
     * plus i.
     */
    private ArrayList<String> landNames = new ArrayList<String>();
    public Button saveButton;
    public EditText name;
    /**
     * Vertices of the polygon to save; onCreate replaces this with the intent extra.
     */
    ArrayList<LatLng> points = new ArrayList<LatLng>();


    /**
     * Key of the names JSON array in the default preferences; the clear handler also uses it as a
     * preferences file name.
     */
    String landList = "landList";
    String areaName = "";

    public Button clearButton;
    public ListView polygonList;
    private ArrayAdapter<String> adapter;
    /**
     * Default preferences and one editor, shared by onCreate, saveArrayNames and the clear
     * handler.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_save_polygons);

        name = (EditText) findViewById(R.id.areaname);
        saveButton = (Button) findViewById(R.id.areaSave);
        clearButton = (Button) findViewById(R.id.clearlist);
        polygonList = (ListView) findViewById(R.id.landList);



        Intent intent = getIntent();
        // The caller must put an ArrayList<LatLng> under "savePolygon"; the cast is unchecked.
        points = (ArrayList<LatLng>) intent.getSerializableExtra("savePolygon");



        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mEditor = mSharedPreferences.edit();
        // Names are loaded before the adapter is built so that lands saved earlier show up in the
        // list.
        landNames = getArray(landList);

        // The adapter is only created when at least one name exists; otherwise it stays null,
        // which is why later handlers check it before notifying.
        if(!landNames.isEmpty()) {

            // Adapter that draws the land names in black text
            adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, landNames)
            {
                // Reuses the stock row and forces its text to black; text1 is the single TextView
                // in simple_list_item_1.
                public View getView(int position, View convertView,ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    int color = Color.BLACK;
                    TextView textView = v.findViewById(android.R.id.text1);

                    textView.setTextColor(color);

                    return v;
                }
            };
            polygonList.setAdapter(adapter);


            polygonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {

                    // If getData throws, this single space is what gets returned.
                    String result = " ";
                    try {
                        // The row position doubles as the polygon index, so tapping the second row
                        // reads "kmPolygons1".
                        result = getData(getApplicationContext(), position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The chosen polygon's JSON goes back to the starting activity under "result"
                    // with RESULT_OK, and then this screen closes.
                    Intent mIntent = new Intent();
                    mIntent.putExtra("result", result);
                    setResult(RESULT_OK, mIntent);
                    finish();
                }
            });
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At least three vertices are needed to enclose an area; with two or fewer, an
                // alert is shown and nothing is stored.
                if(points.size() > 2) {
                    areaName = name.getText().toString();

                    // The name is appended before the polygon is stored, so its index equals the
                    // counter saveArray is about to use: with two lands saved, the new name lands
                    // at index 2 and the polygon under "kmPolygons2".
                    landNames.add(areaName);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    saveArrayNames(landList, landNames);
                    saveArray(getApplicationContext(), points);
                }
                else
                {
                    AlertDialog.Builder valid = new AlertDialog.Builder(SavePolygons.this);
                    valid.setMessage("There are no enough points to calculate area");
                    valid.setNegativeButton("Return", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissing the alert closes the whole activity, not only the dialog.
                            finish();
                            return ;
                        }
                    });
                    AlertDialog descWarn = valid.create();
                    descWarn.show();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // These are the same file names saveArray writes to, so this handler reaches the
                // stored polygons and their counter.
                SharedPreferences sPref = getApplicationContext().getSharedPreferences("STORED_POLYGONS", Context.MODE_PRIVATE);
                SharedPreferences numPref = getApplicationContext().getSharedPreferences("NUM_POLYGONS", Context.MODE_PRIVATE);
                SharedPreferences listPref = getApplicationContext().getSharedPreferences(landList, Context.MODE_PRIVATE);
                SharedPreferences.Editor preferencesEditor = sPref.edit();
                SharedPreferences.Editor numEditor = numPref.edit();
                SharedPreferences.Editor listEditor = listPref.edit();

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor prefsEditor = prefs.edit();

                System.out.println("Land list is" + listPref.getAll());
                System.out.println("Land list is" + prefs.getString(landList,"NOPREFSAVED"));
                String lname = prefs.getString(landList,"NOPREFSAVED");
                // The names string is read with the same sentinel default as getArray; the stores
                // are wiped unless that string is empty.
                if (!lname.isEmpty()) {
                    System.out.println("lname is " + lname);
                    // Clearing NUM_POLYGONS removes "numOfPolygons", so the next save starts again
                    // at index 0, and until then getData returns an empty JSON array.
                    preferencesEditor.clear();
                    preferencesEditor.apply();
                    numEditor.clear();
                    numEditor.apply();
                    // commit writes the removal of the names key synchronously, and the in-memory
                    // list is emptied to match.
                    mEditor.remove(landList);
                    mEditor.commit();
                    landNames.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Serialises the points with Gson, using the TypeToken so the list's element type is known,
     * and stores them at the next free index before bumping the counter. For example, a missing
     * counter reads as 0, the points go under "kmPolygons0", and the counter becomes 1.
     */
    public void saveArray(Context context, ArrayList<LatLng> list){

        Gson gson = new Gson();
        String json = gson.toJson(list, new TypeToken<ArrayList<LatLng>>() {}.getType());

        SharedPreferences preferences = context.getSharedPreferences("STORED_POLYGONS", Context.MODE_PRIVATE);
        SharedPreferences numberPrefs = context.getSharedPreferences("NUM_POLYGONS", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        SharedPreferences.Editor numEditor = numberPrefs.edit();


        int num = numberPrefs.getInt("numOfPolygons",0);
        preferencesEditor.putString("kmPolygons"+num, json);
        num++;
        numEditor.putInt("numOfPolygons", num);
        // Both editors are committed synchronously, the polygon before the counter.
        preferencesEditor.commit();
        numEditor.commit();
        // Hides the keyboard left open by the name field, then confirms the save with a toast.
        hideSoftKeyboard(SavePolygons.this);
        Toast.makeText(getApplicationContext(), getString(R.string.LandMapSaved), Toast.LENGTH_SHORT).show();
    }

    /**
     * Rewrites the whole list as one JSON array string under key, replacing the old value; for
     * example, two names A and B are stored as ["A","B"].
     */
    public  void saveArrayNames(String key, ArrayList<String> array) {

        JSONArray jArray = new JSONArray(array);
        mEditor.remove(key);
        mEditor.putString(key, jArray.toString());
        mEditor.commit();
    }

    /**
     * Returns the JSON stored for index pos. It returns "[]" when there is no counter key or pos
     * is negative, and "" when the counter exists but nothing is stored at that index; pos is not
     * checked against the counter.
     */
    public String getData(Context context, int pos) throws Exception {
        SharedPreferences preferences = context.getSharedPreferences("STORED_POLYGONS", Context.MODE_PRIVATE);
        SharedPreferences numberPrefs = context.getSharedPreferences("NUM_POLYGONS", Context.MODE_PRIVATE);

        JSONArray emptyArray = new JSONArray(); String retStr = null;
        try{
            if (numberPrefs.contains("numOfPolygons") && pos>=0) {
                    retStr = preferences.getString("kmPolygons"+pos, "");
            } else {
                retStr = emptyArray.toString();
            }
        }
        catch(Exception e){

        }


        return retStr;
    }


    /**
     * Parses the JSON array stored under key into a list of strings. It returns an empty list when
     * the key is absent, because the sentinel default comes back, and null when the stored text
     * cannot be parsed as a JSON array.
     */
    public ArrayList<String> getArray(String key) {

        ArrayList<String> names = new ArrayList<String>();
        String jsArray = mSharedPreferences.getString(key, "NOPREFSAVED");
        // matches tests the whole string as a regular expression; the sentinel has no special
        // characters, so this works as an equality check.
        if (jsArray.matches("NOPREFSAVED")) {
            return names;
        }
        else {
            try {
                JSONArray array = new JSONArray(jsArray);
                for (int i = 0; i < array.length(); i++) {
                    names.add(array.getString(i));
                }

            } catch (JSONException e) {
                return null;
            }
        }

        return names;
    }

    /**
     * Asks the input method service to hide the keyboard bound to the window of the currently
     * focused view; the 0 flag adds no extra conditions.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

}

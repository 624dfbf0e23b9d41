/*
 * Lets the user pick a district and a taluka from the bundled database, then lists the matching
 * Status, Hobli and Phone rows in a table under a banner ad. Choosing a district reloads the
 * taluka spinner from MyDatabase.getTalukas. Choosing a taluka clears the table and rebuilds it
 * from MyDatabase.getDetails for the pair now selected. Each table row is clickable and opens the
 * dialer with the phone number in its third cell.
 */
package com.zallalia.agri1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class RskDetails extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Opened in onCreateView and used by both spinner listeners and by BuildTable.
     */
    private MyDatabase db;
    private MyTextView distLabel,tqLabel,frgLabel;
    /**
     * Cleared and refilled each time a taluka is selected.
     */
    TableLayout tableLayout1;

    public RskDetails(){}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_rsk,container,false);
        db=new MyDatabase(getActivity());
        SharedPreferences settings = getActivity().getSharedPreferences("keys", Context.MODE_PRIVATE);

        //Advert
        View adview = view.findViewById(R.id.adMobView);
        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(settings.getString("admob", ""));
        AdRequest adRequest = new AdRequest.Builder().build();
        ((RelativeLayout)adview).addView(adView);
        adView.loadAd(adRequest);


        Spinner distSpinner=(Spinner) view.findViewById(R.id.spinnerDist);
        final Spinner tqSpinner=(Spinner) view.findViewById(R.id.spinnerTq);

        distLabel=(MyTextView) view.findViewById(R.id.distLabel);
        tqLabel=(MyTextView) view.findViewById(R.id.tqLabel);
        frgLabel=(MyTextView) view.findViewById(R.id.frgLabel);

        distLabel.setText(R.string.distLbl);
        tqLabel.setText(R.string.tqLbl);
        frgLabel.setText(R.string.contact4);

        Typeface canaraFont=Typeface.createFromAsset(getActivity().getAssets(), "Lohit-Kannada.ttf");

        tableLayout1=(TableLayout) view.findViewById(R.id.tableLayout1);

        // The first spinner holds each distinct District once, in the order the query returns
        // them.
        List<String> districts=db.getDistricts();

        ArrayAdapter<String> distAdapter=new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, districts);
        distAdapter.setDropDownViewResource(R.layout.spinner_item);
        distSpinner.setAdapter(distAdapter);
        distSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String dist=parent.getItemAtPosition(position).toString();
                // A new adapter replaces the taluka list with the talukas of the chosen district,
                // dropping those of the previous district.
                List<String> talukas=db.getTalukas(dist);
                ArrayAdapter<String> talukaAdapter=new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, talukas);
                talukaAdapter.setDropDownViewResource(R.layout.spinner_item);
                tqSpinner.setAdapter(talukaAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing

            }
        });

        tqSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both values are read from the spinners rather than from position, so the table
                // matches the pair shown on screen.
                String tq=(tqSpinner.getSelectedItem().toString());
                String dist=(distSpinner.getSelectedItem().toString());

                // Removing the old rows first stops rows from an earlier selection from piling up
                // under the new ones.
                tableLayout1.removeAllViews();
                BuildTable(dist,tq);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // do nothing
            }

        });

        return view;
    }

    /**
     * Fills tableLayout1 with one TableRow per cursor row and one TextView per column, then closes
     * the cursor that getDetails returned.
     */
    private void BuildTable(String dist, String tq)
    {

        Cursor details=db.getDetails(dist, tq);
        // With no matching rows the count is zero, so the loop doesn't run and the table stays
        // empty.
        int rows=details.getCount();
        final int cols=details.getColumnCount();
        details.moveToFirst();
        for (int i=0;i<rows;i++)
        {
            final TableRow row=new TableRow(getActivity());
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setClickable(true);

            row.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {

                    // Child 2 is the Phone column, because getDetails projects Status, Hobli and
                    // Phone in that order; its text becomes a tel: uri.
                    Uri telclick=Uri.parse("tel:"+((TextView) row.getChildAt(2)).getText().toString());
                    Intent callintent= new Intent(Intent.ACTION_VIEW,telclick);
                    startActivity(callintent);

                }
            });


            for (int j=0;j<cols;j++)
            {
                TextView textView= new TextView(getActivity());
                textView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setTextSize(20);
                textView.setPadding(0,8,0,8);

                textView.setBackgroundResource(R.drawable.border);

                // The phone cell gets its own colour to mark it as the number that a row click
                // dials.
                if (j==2)
                {
                    textView.setTextColor(Color.parseColor("#6666FF"));
                }
                textView.setText(details.getString(j));
                row.addView(textView);
            }
            // The cursor advances only after the row is filled, so every column read comes from
            // the same record; the bound taken from getCount ends the loop after the last record.
            details.moveToNext();
            tableLayout1.addView(row);

        }
        details.close();

    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}

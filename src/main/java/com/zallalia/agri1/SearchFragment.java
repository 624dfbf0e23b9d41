/*
 * Shows a list of crop topics from a string array resource, with a banner ad and an analytics
 * screen view added when the view is created. Tapping a row first checks connectivity through
 * ConnectionDetector. When offline, it only shows an alert. When online, it maps the row position
 * to a PostWebView for a fixed search URL and swaps that in for this screen in the activity's
 * container, adding the change to the back stack. onStart and onStop report the host activity's
 * visibility to GoogleAnalytics.
 */
package com.zallalia.agri1;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SearchFragment extends Fragment{

	
	/**
	 * Held as a field so that onCreateView can attach the adapter and the click listener.
	 */
	private ListView cropListView;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.search_fragment, container, false);

        
        cropListView = (ListView) rootView.findViewById(R.id.searchlist);
       // Row order comes from this resource, and the switch below maps each position to a page, so
       // reordering the array changes which page each row opens.
       String[] items = getResources().getStringArray(R.array.crops);
       // Private "keys" preferences supply the ad unit id under "admob"; an empty string is used
       // when it is absent.
       SharedPreferences sp = getActivity().getSharedPreferences("keys", Context.MODE_PRIVATE);
       
       ///// Admob code for Search
       View ad = rootView.findViewById(R.id.adMobView);
		// The banner is built in code and added to the adMobView placeholder, which the layout
		// must declare as a RelativeLayout or the cast below fails.
		AdView adView = new AdView(getActivity());  
		adView.setAdSize(AdSize.BANNER);  
		adView.setAdUnitId(sp.getString("admob", ""));
		RelativeLayout lay=(RelativeLayout)ad;
		lay.addView(adView);
		// A default request with no targeting; the ad loads asynchronously into the view.
		AdRequest adRequest=new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	//////Admob code ends here
       
		//Google analytics code for search activity
		GoogleAnalyticsApp application = (GoogleAnalyticsApp) getActivity().getApplication();
		Tracker tracker = application.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
	   	tracker.setScreenName("Search");
	   	tracker.send(new HitBuilders.AppViewBuilder().build());
	   	//Google analytics code ends here
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity().getBaseContext(), android.R.layout.simple_list_item_1,android.R.id.text1,items);

cropListView.setAdapter(adapter);
         
cropListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		
		// The manager that holds this fragment, so the transaction below replaces this screen
		// rather than adding beside it.
		FragmentManager fragmentManager = getFragmentManager();
		Fragment fragment=null;
		
		 // Connectivity is checked on every tap, so a row opened earlier can still be refused
		 // later if the device goes offline.
		 ConnectionDetector cd=new ConnectionDetector(getActivity());
		  if(!cd.isConnectingToInternet())
	        {
			  // The title and message come from string resources; no fragment is created or
			  // committed on this path.
			  cd.showAlertDialog(getActivity(), getString(R.string.InternetTitle),getString(R.string.noInternet), false);
	        }
		  
				else{
			// Each position opens a PostWebView built from a fixed search URL; position 0 is the
			// first entry of the crops array.
			switch(position)
			{
			
			case 0 : fragment= new PostWebView("https://www.google.co.in/search?client=ubuntu&hs=EYf&channel=fs&biw=1301&bih=678&noj=1&q=%E0%B2%AC%E0%B3%80%E0%B2%9C+%E0%B2%B8%E0%B2%82%E0%B2%B0%E0%B2%95%E0%B3%8D%E0%B2%B7%E0%B2%A3%E0%B3%86&oq=%E0%B2%AC%E0%B3%80%E0%B2%9C+%E0%B2%B8%E0%B2%82%E0%B2%B0%E0%B2%95%E0%B3%8D%E0%B2%B7%E0%B2%A3%E0%B3%86&gs_l=serp.12...76124.76124.0.77472.1.1.0.0.0.0.0.0..0.0.msedr...0...1c.1.61.serp..1.0.0.j97S1f8r2i0"); break;
			
			case 1 : fragment= new PostWebView("https://www.google.co.in/search?client=ubuntu&hs=SuK&channel=fs&biw=1301&bih=678&noj=1&q=%E0%B2%B8%E0%B2%BE%E0%B2%B5%E0%B2%AF%E0%B2%B5+%E0%B2%95%E0%B3%83%E0%B2%B7%E0%B2%BF&oq=%E0%B2%B8%E0%B2%BE%E0%B2%B5%E0%B2%AF%E0%B2%B5+%E0%B2%95%E0%B3%83%E0%B2%B7%E0%B2%BF&gs_l=serp.12...105960.105960.0.110995.1.1.0.0.0.0.0.0..0.0.msedr...0...1c..61.serp..1.0.0.hxZT38m3R7w"); break;
			
			case 2 : fragment= new PostWebView("https://www.google.co.in/search?client=ubuntu&hs=ibf&channel=fs&biw=1301&bih=678&noj=1&q=%E0%B2%AE%E0%B2%A3%E0%B3%8D%E0%B2%A3%E0%B3%81+%E0%B2%AA%E0%B2%B0%E0%B3%80%E0%B2%95%E0%B3%8D%E0%B2%B7%E0%B3%86&oq=%E0%B2%AE%E0%B2%A3%E0%B3%8D%E0%B2%A3%E0%B3%81+%E0%B2%AA%E0%B2%B0%E0%B3%80%E0%B2%95%E0%B3%8D%E0%B2%B7%E0%B3%86&gs_l=serp.12...58424.58424.0.59717.1.1.0.0.0.0.0.0..0.0.msedr...0...1c.1.61.serp..1.0.0.AlrmtEu8l30"); break;
			
			case 3 : fragment= new PostWebView("https://www.google.co.in/search?client=ubuntu&hs=5H0&channel=fs&biw=1301&bih=678&noj=1&q=%E0%B2%95%E0%B3%83%E0%B2%B7%E0%B2%BF+%E0%B2%87%E0%B2%B2%E0%B2%BE%E0%B2%96%E0%B3%86&oq=%E0%B2%95%E0%B3%83%E0%B2%B7%E0%B2%BF+%E0%B2%87%E0%B2%B2%E0%B2%BE%E0%B2%96%E0%B3%86&gs_l=serp.12...63892.63892.0.65002.1.1.0.0.0.0.0.0..0.0.msedr...0...1c.1.61.serp..1.0.0.JjDMS45ERUw"); break;
			
			case 4 : fragment= new PostWebView("https://www.google.co.in/search?client=ubuntu&hs=ayK&channel=fs&biw=1301&bih=678&noj=1&q=%E0%B2%B8%E0%B2%B8%E0%B2%BF+%E0%B2%B8%E0%B2%82%E0%B2%B0%E0%B2%95%E0%B3%8D%E0%B2%B7%E0%B2%A3%E0%B3%86&oq=%E0%B2%B8%E0%B2%B8%E0%B2%BF+%E0%B2%B8%E0%B2%82%E0%B2%B0%E0%B2%95%E0%B3%8D%E0%B2%B7%E0%B2%A3%E0%B3%86&gs_l=serp.12...38785.38785.0.40044.1.1.0.0.0.0.0.0..0.0.msedr...0...1c.1.61.serp..1.0.0.D_MAvUZNs0k"); break;
			
			case 5 : fragment= new PostWebView("https://www.google.co.in/search?client=ubuntu&hs=bef&channel=fs&biw=1301&bih=678&noj=1&q=%E0%B2%95%E0%B3%80%E0%B2%9F+%E0%B2%A8%E0%B2%BF%E0%B2%B5%E0%B2%BE%E0%B2%B0%E0%B2%A3%E0%B3%86&oq=%E0%B2%95%E0%B3%80%E0%B2%9F+%E0%B2%A8%E0%B2%BF%E0%B2%B5%E0%B2%BE%E0%B2%B0%E0%B2%A3%E0%B3%86&gs_l=serp.12...44495.44495.0.55746.1.1.0.0.0.0.0.0..0.0.msedr...0...1c.1.61.serp..1.0.0.lyNywL6X_gY"); break;
			
			case 6 : fragment= new PostWebView("https://www.google.co.in/search?client=ubuntu&hs=sK0&channel=fs&biw=1301&bih=678&noj=1&q=%E0%B2%95%E0%B2%B3%E0%B3%86+%E0%B2%A8%E0%B2%BF%E0%B2%B5%E0%B2%BE%E0%B2%B0%E0%B2%A3%E0%B3%86&oq=%E0%B2%95%E0%B2%B3%E0%B3%86+%E0%B2%A8%E0%B2%BF%E0%B2%B5%E0%B2%BE%E0%B2%B0%E0%B2%A3%E0%B3%86&gs_l=serp.12...59922.59922.0.61247.1.1.0.0.0.0.0.0..0.0.msedr...0...1c.1.61.serp..1.0.0.IyCNflYMatw"); break;
			
			case 7 : fragment= new PostWebView("https://www.google.co.in/search?client=ubuntu&hs=K1K&channel=fs&biw=1301&bih=678&noj=1&q=%E0%B2%B9%E0%B2%A8%E0%B2%BF+%E0%B2%A8%E0%B3%80%E0%B2%B0%E0%B2%BE%E0%B2%B5%E0%B2%B0%E0%B2%BF&oq=%E0%B2%B9%E0%B2%A8%E0%B2%BF+%E0%B2%A8%E0%B3%80%E0%B2%B0%E0%B2%BE%E0%B2%B5%E0%B2%B0%E0%B2%BF&gs_l=serp.12...73885.73885.0.74938.1.1.0.0.0.0.0.0..0.0.msedr...0...1c.1.61.serp..1.0.0.4JCAUfCC60s"); break;
			
			case 8 : fragment= new PostWebView("https://www.google.co.in/search?client=ubuntu&hs=a2K&channel=fs&biw=1301&bih=678&noj=1&q=%E0%B2%A4%E0%B3%81%E0%B2%82%E0%B2%A4%E0%B3%81%E0%B2%B0%E0%B3%81+%E0%B2%A8%E0%B3%80%E0%B2%B0%E0%B2%BE%E0%B2%B5%E0%B2%B0%E0%B2%BF&oq=%E0%B2%A4%E0%B3%81%E0%B2%82%E0%B2%A4%E0%B3%81%E0%B2%B0%E0%B3%81+%E0%B2%A8%E0%B3%80%E0%B2%B0%E0%B2%BE%E0%B2%B5%E0%B2%B0%E0%B2%BF&gs_l=serp.12...54509.54509.0.58910.1.1.0.0.0.0.0.0..0.0.msedr...0...1c.1.61.serp..1.0.0.GUPWVMCGsfk"); break;
			
			case 9 : fragment= new PostWebView("https://www.google.co.in/search?client=ubuntu&hs=IO0&channel=fs&biw=1301&bih=678&noj=1&q=%E0%B2%95%E0%B3%83%E0%B2%B7%E0%B2%BF+%E0%B2%AF%E0%B2%82%E0%B2%A4%E0%B3%8D%E0%B2%B0%E0%B3%8B%E0%B2%AA%E0%B2%95%E0%B2%B0%E0%B2%A3%E0%B2%97%E0%B2%B3%E0%B3%81&oq=%E0%B2%95%E0%B3%83%E0%B2%B7%E0%B2%BF+%E0%B2%AF%E0%B2%82%E0%B2%A4%E0%B3%8D%E0%B2%B0%E0%B3%8B%E0%B2%AA%E0%B2%95%E0%B2%B0%E0%B2%A3%E0%B2%97%E0%B2%B3%E0%B3%81&gs_l=serp.12...58221.58221.0.59176.1.1.0.0.0.0.0.0..0.0.msedr...0...1c.1.61.serp..1.0.0.DjBLybPuJQ8"); break;
			
			case 10 : fragment= new PostWebView("https://www.google.co.in/search?client=ubuntu&hs=4jf&channel=fs&biw=1301&bih=678&noj=1&q=%E0%B2%A8%E0%B3%88%E0%B2%B8%E0%B2%B0%E0%B3%8D%E0%B2%97%E0%B2%BF%E0%B2%95+%E0%B2%95%E0%B3%83%E0%B2%B7%E0%B2%BF&oq=%E0%B2%A8%E0%B3%88%E0%B2%B8%E0%B2%B0%E0%B3%8D%E0%B2%97%E0%B2%BF%E0%B2%95+%E0%B2%95%E0%B3%83%E0%B2%B7%E0%B2%BF&gs_l=serp.12...38296.38296.0.39413.1.1.0.0.0.0.0.0..0.0.msedr...0...1c..61.serp..1.0.0.5Tt0aqt7fMM"); break;
			
			case 11 : fragment= new PostWebView("https://www.google.co.in/search?client=ubuntu&hs=4jf&channel=fs&biw=1301&bih=678&noj=1&q=%E0%B2%A8%E0%B3%88%E0%B2%B8%E0%B2%B0%E0%B3%8D%E0%B2%97%E0%B2%BF%E0%B2%95+%E0%B2%95%E0%B3%83%E0%B2%B7%E0%B2%BF&oq=%E0%B2%A8%E0%B3%88%E0%B2%B8%E0%B2%B0%E0%B3%8D%E0%B2%97%E0%B2%BF%E0%B2%95+%E0%B2%95%E0%B3%83%E0%B2%B7%E0%B2%BF&gs_l=serp.12...38296.38296.0.39413.1.1.0.0.0.0.0.0..0.0.msedr...0...1c..61.serp..1.0.0.5Tt0aqt7fMM"); break;
			
			
			
			
			
			
			
			
			
			// Positions beyond the listed cases leave the fragment null.
			default :fragment = null;
			break;
			}
			// The transaction swaps the new page into the host activity's container.
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment);
           // Adding to the back stack under "tag1" lets the back button return to this list
           // instead of leaving the activity.
           fragmentTransaction.addToBackStack("tag1");
           fragmentTransaction.commit();
			}
	}
});


        
        
        return rootView;
    }


	
	@Override
	public void onStart() {
		super.onStart();
		
		// Reports the host activity as started so the analytics session covers the time this list
		// is visible; it is paired with the stop report in onStop.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Matches the start report in onStart, so each start is closed when the fragment stops.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}
	
	
	
}

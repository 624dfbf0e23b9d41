/*
 * Shows a second grid of nine information tiles with a banner ad, reached from the home screen's
 * info tile. onCreate fills the tiles and sends an "Info" screen view. onCreateView binds the grid
 * and adds a banner whose unit id comes from the "keys" preferences. A tile click swaps a
 * NewsFragment or PostWebView into the activity's container and adds it to the back stack. Unlike
 * the home screen, no connection check or interstitial is made here.
 */
package com.zallalia.agri1;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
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

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * The click handler's switch indexes positions 0 to 8 in the same order these tiles are added.
	 */
	private List<DrawerItem> mItems;
	private GridViewAdapter mAdapter;

	public InfoFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mItems = new ArrayList<DrawerItem>();

		getResources();
		//Drawer Items
		//------------------------------------------------------
				
		mItems.add(new DrawerItem(getString(R.string.info6),
				R.drawable.info1));
		mItems.add(new DrawerItem(getString(R.string.info7),
				R.drawable.info1));
		mItems.add(new DrawerItem(getString(R.string.info8),
				R.drawable.water));
		mItems.add(new DrawerItem(getString(R.string.info9),
				R.drawable.soil));
		mItems.add(new DrawerItem(getString(R.string.info1),
				R.drawable.info1));			
		mItems.add(new DrawerItem(getString(R.string.info2),
				R.drawable.rupee40));
		mItems.add(new DrawerItem(getString(R.string.info3),
				R.drawable.info1));
		mItems.add(new DrawerItem(getString(R.string.info4),
				R.drawable.info1));
		mItems.add(new DrawerItem(getString(R.string.info5),
				R.drawable.info1));
		
		// Get tracker.
		Tracker tracker = ((GoogleAnalyticsApp) getActivity().getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		// The tracker comes from the application, so this screen name is shared with the home
		// screen's tracker.
		tracker.setScreenName("Info");

		// Send a screen view.
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gridview, container,
				false);

		mAdapter = new GridViewAdapter(getActivity(), mItems);
		GridView gridView = (GridView) rootView.findViewById(R.id.gridView);

		// The "admob" value here is the one stored by HomeFragment's background download.
		SharedPreferences sharedPref = getActivity().getSharedPreferences("keys", Context.MODE_PRIVATE);

	    //Container for the banner
	    View admobLayout = rootView.findViewById(R.id.adMobView);
	    //We need to create the banner size
	    AdView adView = new AdView(getActivity());
	    adView.setAdSize(AdSize.BANNER);
	    //We need to get our Ad Id
	    adView.setAdUnitId(sharedPref.getString("admob", ""));
	    //We will add this view to our current layout
	    ((RelativeLayout) admobLayout).addView(adView);
	    //Now load a new ad:
	    adView.loadAd(new AdRequest.Builder().build());


		// Obtain the shared GoogleAnalytics instance.
		
		final GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
		analytics.reportActivityStart(getActivity());
		
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		final FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction mTransaction = null;
		Fragment tobeLoadedFragment = null;

		String url7 = "https://script.googleusercontent.com/macros/echo?user_content_key=USER_CONTENT_KEY_1&lib=LIB_ID_1";
		String url9 = "https://script.googleusercontent.com/macros/echo?user_content_key=USER_CONTENT_KEY_2&lib=LIB_ID_2";
		// Case 2 receives both addresses as one comma-separated string, the same way the home news
		// tile passes several feeds.
		url9 = url7 + ',' + url9;
		// Positions 0 to 3 open remote feeds in NewsFragment, 5 opens a remote page, and 4, 6, 7
		// and 8 open bundled HTML files in PostWebView.
		switch (position) {
		case 0:			
			
			tobeLoadedFragment = new NewsFragment("https://script.google.com/macros/s/SCRIPT_ID_INFO/exec");
			break;

		case 1:
			
			tobeLoadedFragment = new NewsFragment("https://script.googleusercontent.com/macros/echo?user_content_key=USER_CONTENT_KEY_3&lib=LIB_ID_3");
			break;

		case 2:
			
			tobeLoadedFragment = new NewsFragment(url9);
			break;
			
		case 3:
			
			tobeLoadedFragment = new NewsFragment("https://script.googleusercontent.com/macros/echo?user_content_key=USER_CONTENT_KEY_4&lib=LIB_ID_4");
			break;
			
		case 4:
			
			tobeLoadedFragment = new PostWebView("file:///android_asset/SHC.html");
			break;
			
		case 5:
			
			tobeLoadedFragment = new PostWebView("http://krishimaratavahini.kar.nic.in/Kannada/minimumsupportprice.aspx");
			break;
			
		case 6:
			
			tobeLoadedFragment = new PostWebView("file:///android_asset/BioFertiLab.html");
			break;
			
		case 7:
			
			tobeLoadedFragment = new PostWebView("file:///android_asset/bioPesti.html");
			break;
			
		case 8:
			
			tobeLoadedFragment = new PostWebView("file:///android_asset/FertiLab.html");
			break;
			
		default:
			break;
		}

		
			// Runs after every click without a null check. It replaces the container and uses the
			// same back stack tag as the home screen, so Back returns to this grid.
			mTransaction = mFragmentManager.beginTransaction();
			mTransaction.replace(R.id.container, tobeLoadedFragment);
			mTransaction.addToBackStack("tag1");
			mTransaction.commit();

	}
	@Override
	public void onStart() {
	    super.onStart();
	    // Start and stop reports bracket the fragment's visible period, as on the home screen.
	    GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}

	@Override
	public void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}

}

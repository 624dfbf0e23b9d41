/*
 * Builds the app's home screen: a grid of nine menu tiles, a banner ad and a preloaded
 * interstitial ad, and it starts a background download of configuration keys. onCreate fills the
 * tile list, onCreateView binds it to the grid, starts GetDataTask when online, and reads ad unit
 * ids from the "keys" preferences that the task writes. A tile click runs a switch on its grid
 * position. The switch either swaps a new fragment into the activity's container, launches another
 * activity, or shows a no-internet dialog. The Analytics tracker is created in onCreate and reused
 * on clicks, so screen names set there stay on it.
 */
package com.zallalia.agri1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zallalia.weather.ui.ActForecastList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Tile list; the position passed to onItemClick indexes this list and the switch there, so
	 * both follow the add order in onCreate.
	 */
	private List<DrawerItem> HomeItems;
	private GridViewAdapter mAdapter;
	/**
	 * Loaded once per view creation in onCreateView; clicks show it only if loading has finished
	 * by then.
	 */
	public InterstitialAd mInterstitialAd;
	Tracker tracker;
	
	public HomeFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built on each onCreate: nine tiles, positions 0 to 8, which the switch cases in
		// onItemClick rely on. Reordering these adds means reordering those cases.
		HomeItems = new ArrayList<DrawerItem>();

		getResources();
		// Get a Tracker
		tracker = ((GoogleAnalyticsApp) getActivity().getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);		

		// Set screen name.
		tracker.setScreenName("Home");

		// Send a screen view.
		tracker.send(new HitBuilders.AppViewBuilder().build());


		// Drawer Items
		// ------------------------------------------------------

		HomeItems.add(new DrawerItem(getString(R.string.title_section1),

				R.drawable.news_image));
		HomeItems.add(new DrawerItem(getString(R.string.title_section2),
				R.drawable.ic_action_search));
		HomeItems.add(new DrawerItem(getString(R.string.title_section3),
				R.drawable.document_image));
		HomeItems.add(new DrawerItem(getString(R.string.title_section4),
				R.drawable.info));
		HomeItems.add(new DrawerItem(getString(R.string.title_section5),
				R.drawable.ic_action_cloud));
		HomeItems.add(new DrawerItem(getString(R.string.title_section6),
				R.drawable.market_price));
		HomeItems.add(new DrawerItem(getString(R.string.title_section7),
				R.drawable.contact));
		HomeItems.add(new DrawerItem(getString(R.string.title_section8),
				R.drawable.feedback));
		HomeItems.add(new DrawerItem(getString(R.string.title_section9),
				R.drawable.ic_map_black_24dp));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must hold a GridView with id gridView and a RelativeLayout with id adMobView,
		// because the banner code below casts that view.
		View rootView = inflater.inflate(R.layout.fragment_gridview, container,
				false);

		mAdapter = new GridViewAdapter(getActivity(), HomeItems);
		GridView gridView = (GridView) rootView.findViewById(R.id.gridView);

		// The key download runs only when a connection is reported. When offline, whatever an
		// earlier run stored in the "keys" preferences is used as it stands.
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		// Check if Internet present
		if (cd.isConnectingToInternet()) {		

			// Internet Connection is Present

			// make Web Service call
			new GetDataTask().execute();
		} else {
			// Internet connection is not present

			System.out.println("Internet Connection Not Available");

		}	
		
		
		// "keys" is the preferences file GetDataTask writes. The task is asynchronous, so values
		// it stores now may only reach the ad views created on a later onCreateView.
		SharedPreferences sharedPref = getActivity().getSharedPreferences("keys", Context.MODE_PRIVATE);

		//Global reference to the InterstitialAd object:
		mInterstitialAd = new InterstitialAd(getActivity());		
		//Set the interstitial ad unit id stored in the preferences
		mInterstitialAd.setAdUnitId(sharedPref.getString("admobinter", ""));
		
		//Now let's crete an ad request:
		AdRequest ad = new AdRequest.Builder().build();
		//Finally after creating the ad request, we started loading a new intertsitial ad:
		mInterstitialAd.loadAd(ad);
		
	    //Container for the banner
	    View admobLayout = rootView.findViewById(R.id.adMobView);
	    //We need to create the banner size
	    AdView adView = new AdView(getActivity());
	    // The banner is created in code and appended to the adMobView container rather than
	    // declared in the layout.
	    adView.setAdSize(AdSize.BANNER);
	    //We need to get our Ad Id
	    adView.setAdUnitId(sharedPref.getString("admob", ""));
	    //We will add this view to our current layout
	    ((RelativeLayout) admobLayout).addView(adView);
	    //Now load a new ad:
	    adView.loadAd(new AdRequest.Builder().build());

		// Obtain the shared GoogleAnalytics instance.
		final GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
		// Start is also reported from onStart, so creating a view reports it again.
		analytics.reportActivityStart(getActivity());
		
		// The listener is this fragment, so taps reach onItemClick with the tile's position.
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		getActivity().setTitle(R.string.title_home);
		
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Taken on each click; the transaction at the end uses it only when a fragment was chosen.
		final FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
		
		Fragment tobeLoadedFragment = null;
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		Boolean isInternetPresent = cd.isConnectingToInternet();

		// These feed addresses and the one below are not loaded separately. They are joined into a
		// single string further down.
		String url1 = "http://www.kannadaprabha.com/rss/kannada-agriculture-environment-173.xml";
		String url2 = "http://www.prajavani.net/taxonomy/term/83/feed/all/feed";
		String url3 = "http://createfeed.fivefilters.org/extract.php?url=vijaykarnataka.indiatimes.com%2Farticlelist%2F11181621.cms&in_id_or_class=&url_contains=%2Farticleshow"; 
		String url4 = "http://createfeed.fivefilters.org/extract.php?url=kannada.oneindia.com%2Ftopic%2Fagriculture&in_id_or_class=article_content&url_contains=news";
		String url6 = "https://script.google.com/macros/s/SCRIPT_ID_NEWS/exec";
		// One comma-separated string of five URLs is passed as the sole argument to NewsFragment
		// in case 0.
		url1 = url1 +','+ url2 + ',' + url3 + ',' + url4 + ',' + url6;
		
		
		// Each case maps one tile position to a destination. Cases 0, 2, 4, 5, 7 and 8 first
		// require a connection.
		switch (position) {
		case 0:
	
			// Offline guard: the dialog is shown and break leaves tobeLoadedFragment null, so no
			// transaction runs below; the title is still set after the switch.
			if (!isInternetPresent) {
				// Internet Connection is not present
				cd.showAlertDialog(getActivity(),
						getString(R.string.InternetTitle), getString(R.string.noInternet),
						false);
				// load nothing
				break;
			}			
			
			// The interstitial is shown only if loading has finished; otherwise the screen opens
			// without it.
			if (mInterstitialAd.isLoaded()) {
		        mInterstitialAd.show();
		    }
			
			tobeLoadedFragment = new NewsFragment(url1);
			break;

		// Search needs no connection check and no interstitial.
		case 1:			
			
			tobeLoadedFragment = new SearchFragment();
			break;

		case 2:
			
			if (!isInternetPresent) {
				// Internet Connection is not present
				cd.showAlertDialog(getActivity(),
						getString(R.string.InternetTitle), getString(R.string.noInternet),
						false);
				// load nothing
				break;
			}
		
			if (mInterstitialAd.isLoaded()) {
		        mInterstitialAd.show();
		    }
			tobeLoadedFragment = new DocFragment();
			break;

		// The info tile opens another grid, InfoFragment, without a connection check.
		case 3:
			tobeLoadedFragment = new InfoFragment();
			break;

		case 4:
			if (!isInternetPresent) {
				// Internet Connection is not present
				cd.showAlertDialog(getActivity(),
						getString(R.string.InternetTitle), getString(R.string.noInternet),
						false);
				// load nothing
				break;
			}
			
			if (mInterstitialAd.isLoaded()) {
		        mInterstitialAd.show();
		    }
			
			// The shared tracker keeps the "Weather" screen name after this send until another
			// screen name is set.
			tracker.setScreenName("Weather");

			// Send a screen view.
			tracker.send(new HitBuilders.AppViewBuilder().build());
			
			Intent weatherIntent = new Intent(getActivity(), ActForecastList.class);
			// NO_HISTORY keeps the forecast activity off the task's back stack once the user
			// leaves it.
			weatherIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(weatherIntent);
			getActivity().setTitle(HomeItems.get(position).getItemName());
			break;

		case 5:
			
			if (!isInternetPresent) {
				// Internet Connection is not present
				cd.showAlertDialog(getActivity(),
						getString(R.string.InternetTitle), getString(R.string.noInternet),
						false);
				// load nothing
				break;
			}		
			
			if (mInterstitialAd.isLoaded()) {
		        mInterstitialAd.show();
		    }
			
			tracker.setScreenName("Market");

			// Send a screen view.
			tracker.send(new HitBuilders.AppViewBuilder().build());
			
			// Market prices are shown as a web page inside PostWebView.
			tobeLoadedFragment = new PostWebView("http://krishimaratavahini.kar.nic.in/Kannada/Main_Rep.aspx");
			break;

		case 6:
			
			tobeLoadedFragment = new RskDetails();
			break;
			
		case 7:			
			if (!isInternetPresent) {
				// Internet Connection is not present
				cd.showAlertDialog(getActivity(),
						getString(R.string.InternetTitle), getString(R.string.noInternet),
						false);
				// load nothing
				break;
			}
			// Feedback needs a connection but shows no interstitial.
			tobeLoadedFragment = new FeedbackFragment();			
			
			break;
			
		case 8:			
			if (!isInternetPresent) {
				// Internet Connection is not present
				cd.showAlertDialog(getActivity(),
						getString(R.string.InternetTitle), getString(R.string.noInternet),
						false);
				// load nothing
				break;
			}
			if (mInterstitialAd.isLoaded()) {
		        mInterstitialAd.show();
		    }
			Intent intent = new Intent(getActivity(), MapsActivity.class);
			startActivity(intent);
			// Replaces the action bar with the custom title view and share button; after the
			// switch the activity title is set to the same name.
			setTitle(HomeItems.get(position).getItemName());
			
			break;
			
		default:
			break;
		}

		// A transaction runs only when a case chose a fragment. Case 4 starts an activity and
		// never sets one, so the position check only excludes it again.
		if (tobeLoadedFragment != null && position !=4) {
			FragmentTransaction mTransaction = mFragmentManager
					.beginTransaction();
			mTransaction.replace(R.id.container, tobeLoadedFragment);
			// Adding to the back stack means Back returns from the new screen to this grid.
			mTransaction.addToBackStack("tag1");
			mTransaction.commit();
		}

		// Update selected item title
		getActivity().setTitle(HomeItems.get(position).getItemName());

	}
	
	/**
	 * Shows a custom action bar view instead of the built-in title: title_view is inflated, its
	 * MyTextView gets the text, and its share button calls doShare.
	 */
	public void setTitle(CharSequence title) {
		
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
		
        LayoutInflater inflator = LayoutInflater.from(getActivity());
        View v = inflator.inflate(R.layout.title_view, null);
        MyTextView title1 = (MyTextView)v.findViewById(R.id.title);
        title1.setText(title);
        
        ImageButton shareButton = (ImageButton)v.findViewById(R.id.imageButton1);
		
        shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doShare();
				
			}
		});

		//set the custom layout
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(v);
		
	}
	
	/**
	 * Sends the shareMsg string as plain text via ACTION_SEND; the system resolves which app
	 * receives it.
	 */
	public void doShare() {
	    
	    Intent sendIntent = new Intent();
	    sendIntent.setAction(Intent.ACTION_SEND);
	    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareMsg));
	    sendIntent.setType("text/plain");
	    startActivity(sendIntent);
	    
	  }
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Pairs with the stop report in onStop, following the fragment's visible lifetime.
	    GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}

	@Override
	public void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}

	/**
	 * Downloads the configuration records and stores known key names in the "keys" preferences
	 * read by the ad views here and in InfoFragment.
	 */
	class GetDataTask extends AsyncTask<Void, Void, Void> {

		int jIndex;
		int count;
		// Taken while the fragment is attached: doInBackground may run on after it is gone.
		Context context = getActivity().getApplicationContext();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The loop in doInBackground starts at jIndex, which is 0 on every run.
			count = 0;
			if (count == 0) {
				jIndex = 0;
			} else {
				jIndex = 0;
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Getting JSON from URL
			JSONObject mainObject = JSONParser.getDataFromWeb();

			// A null or empty response stores nothing, and the task ends quietly.
			if (mainObject != null) {
				try {
					if (mainObject.length() > 0) {
						// The response must hold a "records" array. If it is missing, getJSONArray
						// throws, and the catch below stops the task.
						JSONArray jArray = mainObject.getJSONArray("records");

						// in case of No data in JSON
						if (jArray.length() == 0) {
							return null;
						}

						// Each record must carry string fields "Name" and "Key". A record missing
						// either throws, and the remaining records are skipped.
						for (int j = jIndex; j < jArray.length(); j++) {
							MyDataModel currentSelectedObj = new MyDataModel();
							JSONObject currentObj = jArray.getJSONObject(j);

							String name = currentObj.getString("Name");
							String value = currentObj.getString("Key");
							// Preferences and an editor are fetched again for each record, and
							// each matched key is committed on its own.
							SharedPreferences sharedPref = context.getSharedPreferences("keys", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPref.edit();
							
							// Name to preference key: "Inmobi" becomes "inmobi", and Admob becomes
							// "admob". The other four names are stored under their own spelling.
							// Any other name is printed and ignored.
							if (name.equals("Inmobi")) {
								editor.putString("inmobi", value);
								// commit writes synchronously, which is acceptable here because
								// this runs on the background thread.
								editor.commit();								
							} else if (name.equals("Admob")) {
								editor.putString("admob", value);
								editor.commit();							
							} else if (name.equals("admobinter")){
								editor.putString("admobinter", value);
								editor.commit();								
							} else if (name.equals("wwo")){
								editor.putString("wwo", value);
								editor.commit();								
							} else if (name.equals("wwo1")){
								editor.putString("wwo1", value);
								editor.commit();								
							} else if (name.equals("placeapikey")){
								editor.putString("placeapikey", value);
								editor.commit();								
							} else {
								System.out.println ("No key val");
							}
								currentSelectedObj.setName(name);
								currentSelectedObj.setKey(value);
							}							
						
					}

				} catch (JSONException e) {
					// Keys committed before the failing record remain stored, and later ones are
					// not written.
					Log.i("TAG", "" + e.getLocalizedMessage());
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Nothing is refreshed after the download; the new keys are only read when ad views
			// are next built.
			super.onPostExecute(result);

			System.out.println("List content is");
		}

	}

}

/*
 * Shows a list of RSS post titles and opens the chosen post as a web page inside the app. The
 * comma-separated feed string given at construction is kept in the arguments, split in onStart and
 * handed to GetAndroidPitRssFeedTask, which calls back onTaskComplete with the posts. onCreateView
 * adds the banner ad, sends an analytics screen hit and shows the progress dialog that
 * onTaskComplete later dismisses, so the view must exist before the task reports. Clicking a title
 * checks connectivity and, when online, replaces the container with a PostWebView on the back
 * stack.
 */
package com.zallalia.agri1;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsFragment extends ListFragment implements GetAndroidPitRssFeedTask.PassBackResult {

    /**
     * Comma-separated arguments for the feed task; onStart reloads it from the arguments bundle,
     * so a re-created fragment gets it too.
     */
    private String slist;
    /**
     * Created and shown in onCreateView, and dismissed only when the feed arrives.
     */
    private ProgressDialog mProgress;
    private GetAndroidPitRssFeedTask rssFeed;

    // The system remakes a fragment through this constructor and then hands back its arguments.
    public NewsFragment(){
    }

    public NewsFragment(String slist){
        this.slist=slist;
        // setArguments has to run before getArguments here, or getArguments would return null.
        setArguments(new Bundle());
        getArguments().putString("slist", slist);
    }

    public enum RSSXMLTag {
        TITLE,DATE, LINK, CONTENT,GUID,IGNORETAG,description
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps this fragment instance across configuration changes instead of building a new one.
        setRetainInstance(true);
        // Report the start to Google Analytics
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());

        // Start the rss feed task here; onStop cancels it, so it never reports to a screen that left
        slist=getArguments().getString("slist");
        rssFeed = new GetAndroidPitRssFeedTask();
        rssFeed.PassBackResult(this);
        // Each comma-separated piece becomes one argument of execute, so a string with no comma
        // gives a single argument.
        String rssFeedArgs[] = slist.split(",");
        rssFeed.execute(rssFeedArgs);
    }

    /**
     * The feed task calls this with its posts. The parameter shadows the rssFeed field, so the
     * click handler below indexes the list that is sorted here.
     */
    public void onTaskComplete(ArrayList<PostData> rssFeed) {

        //Sort in descending order by date stamp
        List<String> ls=new ArrayList<String>();
        // Sorting in place, newest first, keeps the positions in ls and in rssFeed aligned, so a
        // clicked row maps to the right post's link.
        Collections.sort(rssFeed);
        for(PostData postData: rssFeed)
        {
            ls.add(postData.getTitle());
        }
        Context context= getActivity().getApplicationContext();
        setListAdapter(new ArrayAdapter<String>(context, R.layout.list_item, R.id.label,ls)
                {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        LayoutInflater llNews;
                        // Every row is drawn with the Kannada font loaded from the app assets.
                        Typeface tf=Typeface.createFromAsset(getContext().getAssets(), "Lohit-Kannada.ttf");

                        // A row is inflated only when the list has no recycled view to reuse.
                        if (convertView==null)
                        {
                            llNews= getActivity().getLayoutInflater();
                            convertView=llNews.inflate(R.layout.list_item,null);
                        }

                        TextView tv1=(TextView) convertView.findViewById(R.id.label);
                        tv1.setText(ls.get(position));
                        tv1.setTypeface(tf);
                        return convertView;
                    }

                });

        // The progress dialog closes only after the adapter has been set.
        mProgress.dismiss();

        getListView().setOnItemClickListener( new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> adapter, View view,
                            int position, long arg){
                    ConnectionDetector cd = new ConnectionDetector(getActivity());
                    // Without a connection the post can't load, so an alert is shown and no
                    // navigation happens.
                    if(!cd.isConnectingToInternet()) {

                        // Internet Connection is not present
                        cd.showAlertDialog(getActivity(), getString(R.string.InternetTitle),
                                getString(R.string.noInternet), false);
                    }
                    else {
                        // Reads from the sorted parameter list, whose order matches the displayed
                        // titles.
                        String  item = rssFeed.get(position).getLink();
                        FragmentManager fragmentManager= getFragmentManager();
                        PostWebView myFragment=new PostWebView(item);
                        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container,myFragment);
                        // Adding the transaction to the back stack lets the back key return to
                        // this list.
                        fragmentTransaction.addToBackStack("tag");
                        fragmentTransaction.commit();

                    }
                }
            } );

    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View rootView=getActivity().getLayoutInflater().inflate(R.layout.news_fragment,null);
        SharedPreferences settings = getActivity().getSharedPreferences("keys", Context.MODE_PRIVATE);

        //Advert
        View adview = rootView.findViewById(R.id.adMobView);
        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        // The ad unit id is read from the "keys" shared preferences.
        adView.setAdUnitId(settings.getString("admob", ""));
        AdRequest adRequest = new AdRequest.Builder().build();
        ((RelativeLayout)adview).addView(adView);
        adView.loadAd(adRequest);



        // Get a Tracker
        Tracker t = ((GoogleAnalyticsApp) getActivity().getApplication()).getTracker(
                GoogleAnalyticsApp.TrackerName.APP_TRACKER);
        t.setScreenName("News");
        // Sends one screen-view hit named News each time the view is created.
        t.send(new HitBuilders.AppViewBuilder().build());
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        cd.isConnectingToInternet();


        // Create a progressdialog
        mProgress = new ProgressDialog(getActivity());
        // Set progressdialog message
        mProgress.setMessage(getString(R.string.dialogMsg));
        // Show progressdialog
        mProgress.show();
        // The message view is looked up only after show(), since the dialog builds its views then;
        // it is given the Kannada font.
        TextView msgView=(TextView) mProgress.findViewById(android.R.id.custom).findViewById(android.R.id.message);
        Typeface canaraFont=Typeface.createFromAsset(getActivity().getAssets(), "Lohit-Kannada.ttf");
        msgView.setTypeface(canaraFont);

        return rootView;
    }
    @Override
    public void onStop() {
        super.onStop();
        // cancel(true) asks the task to stop even if its work is already running.
        rssFeed.cancel(true);
        // Stop the analytics tracking
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());

    }
}

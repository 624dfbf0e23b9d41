/*
 * Shows one web page inside the app, under a banner ad. The url is stored in the arguments so that
 * a re-created fragment reloads the same page; onCreateView reads it back, configures the WebView
 * and loads the page with a Kannada Accept-Language header. HelloWebViewClient keeps ordinary
 * links inside the WebView and hands tel: and mailto: links to other apps. It also shares the pd
 * field with the fragment to show a progress dialog while each page loads. The back key steps
 * through the WebView history before it leaves the fragment.
 */
package com.zallalia.agri1;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

public class PostWebView extends Fragment {

    WebView mWebView;
    /**
     * The page to show; set by the constructor and again from the arguments in onCreateView.
     */
    String url;

    /**
     * Progress dialog for the page now loading; onPageStarted replaces it and onPageFinished
     * dismisses it.
     */
    ProgressDialog pd=null;

    // The system remakes a fragment through this constructor and then hands back its arguments.
    public PostWebView()
    {
    }

    public PostWebView(String url)
    {
        this.url=url;
        // setArguments has to run first, or getArguments would return null.
        setArguments(new Bundle());
        getArguments().putString("url", url);
    }


    /**
     * The valid flag is not read; this only delegates to the one-argument constructor.
     */
    public PostWebView(String url,Boolean valid)
    {
        this(url);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.land_docs,container,false);
        // Reading the url from the arguments, not the field, also covers a fragment the system
        // re-created through the empty constructor.
        url=getArguments().getString("url");
        mWebView=(WebView) rootView.findViewById(R.id.webView1);
        SharedPreferences settings = getActivity().getSharedPreferences("keys", Context.MODE_PRIVATE);

        //Advert
        View adview = rootView.findViewById(R.id.adMobView);
        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(settings.getString("admob", ""));
        AdRequest adRequest = new AdRequest.Builder().build();
        ((RelativeLayout)adview).addView(adView);
        adView.loadAd(adRequest);


        // Without a WebViewClient, clicked links would leave the WebView for another app.
        mWebView.setWebViewClient(new HelloWebViewClient());
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript and DOM storage are turned on so that script-driven pages can run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode( WebSettings. LOAD_DEFAULT);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        Map<String, String> headers = new HashMap<>();
        // Ask for Kannada content
        headers.put("Accept-Language", "KN");

        // The header goes with this first request only; later navigations loaded through
        // view.loadUrl(url) are sent without it.
        mWebView.loadUrl(url,headers);
        mWebView.canGoBack();
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // if it is the back button
                // Only the key's down event steps back, so one press goes back one page.
                if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                // Returning false passes other keys, and a back press with no history left, on to
                // the fragment's normal handling.
                return false;
            }
        });

   return rootView;
    }

    private class HelloWebViewClient extends WebViewClient {
        final String TAG = HelloWebViewClient.class.getSimpleName();
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "About to load:" + url);

            // tel: and mailto: links go to whichever app handles them, since the WebView can't
            // load those schemes itself.
            if(url.startsWith("tel:"))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
            }
            else
            if(url.startsWith("mailto:"))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
            }
            else
            //always return true so that when someone clicks on a link, url is displayed in the app and not outside.
            {view.loadUrl(url);}
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // show the progressbar window; a redirect starts a page again before the last finished
            if (pd != null) {
                pd.dismiss();
            }
            // Each page start gets a new dialog tied to the current activity.
            pd = new ProgressDialog(getActivity());
            pd.setMessage(getString(R.string.dialogMsg));
            pd.show();
            // The message view exists only after show(); it is given the Kannada font.
            TextView msgView=(TextView) pd.findViewById(android.R.id.custom).findViewById(android.R.id.message);
            Typeface canaraFont=Typeface.createFromAsset(getActivity().getAssets(), "Lohit-Kannada.ttf");
            msgView.setTypeface(canaraFont);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view,url);
            System.out.println("Webview: loaded");
            // hide the progressbar
            if (pd != null) {
                pd.dismiss();
            }
        }
    }

}

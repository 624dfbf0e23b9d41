/*
 * Downloads RSS feeds on an AsyncTask background thread, walks each one with an XmlPullParser and
 * hands the combined list of items to the registered PassBackResult on the main thread.
 * doInBackground sends every URL through readFeed into one shared list. readFeed turns item,
 * title, link and pubDate events into PostData, and toPostDate normalises each pubDate. The
 * listener has to be set with PassBackResult before execute, since onPostExecute calls it.
 */
package com.zallalia.agri1;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Fetches each RSS feed URL that it is given and reads its items into PostData. A feed that can't
 * be fetched or read is skipped; the others still count.
 */
public class GetAndroidPitRssFeedTask extends AsyncTask<String, Void, ArrayList<PostData>> {

    public interface PassBackResult {
        void onTaskComplete(ArrayList<PostData> rssFeed);
    }

    /**
     * Receiver of the finished list, set through the method of the same name.
     */
    private PassBackResult passBackResult;

    public void PassBackResult(PassBackResult passBackResult) {
        this.passBackResult = passBackResult;
    }

    @Override
    protected ArrayList<PostData> doInBackground(String... urls) {
        // One list serves all URLs, so items from every readable feed end up together: in URL
        // order, then in document order within each feed.
        ArrayList<PostData> postDataList = new ArrayList<PostData>();
        for (String url : urls) {
            try {
                InputStream in = new URL(url).openStream();
                readFeed(in, postDataList);
                in.close();
            } catch (IOException | XmlPullParserException e) {
                // A failing URL is logged and the loop moves on; if every URL fails, the result is
                // an empty list, not null.
                Log.e("RssFeedTask", url + ": " + e);
            }
        }
        return postDataList;
    }

    private void readFeed(InputStream in, ArrayList<PostData> postDataList)
            throws XmlPullParserException, IOException {
        XmlPullParser xpp = Xml.newPullParser();
        xpp.setInput(in, null);
        ArrayList<PostData> items = new ArrayList<PostData>();
        PostData pdData = null;
        // currentTag says which field the next TEXT event fills; it is reset to IGNORETAG at every
        // end tag, so text between elements is dropped.
        NewsFragment.RSSXMLTag currentTag = NewsFragment.RSSXMLTag.IGNORETAG;

        for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = xpp.getName();
                if (name.equals("item")) {
                    // A PostData starts only at an item element, so a title, link or pubDate
                    // outside an item (the channel's own) finds pdData null and is not recorded.
                    pdData = new PostData();
                } else if (name.equals("title")) {
                    currentTag = NewsFragment.RSSXMLTag.TITLE;
                } else if (name.equals("link")) {
                    currentTag = NewsFragment.RSSXMLTag.LINK;
                } else if (name.equals("pubDate")) {
                    currentTag = NewsFragment.RSSXMLTag.DATE;
                } else {
                    currentTag = NewsFragment.RSSXMLTag.IGNORETAG;
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Only a closing item with an open PostData adds it, and pdData is then cleared so
                // later text cannot reach it.
                if (xpp.getName().equals("item") && pdData != null) {
                    items.add(pdData);
                    pdData = null;
                }
                currentTag = NewsFragment.RSSXMLTag.IGNORETAG;
            } else if (eventType == XmlPullParser.TEXT && pdData != null) {
                // Trimming keeps the whitespace and line breaks around element content out of
                // PostData.
                String content = xpp.getText().trim();
                switch (currentTag) {
                    case TITLE:
                        pdData.setTitle(content);
                        break;
                    case LINK:
                        pdData.setLink(content);
                        break;
                    case DATE:
                        pdData.setDate(toPostDate(content));
                        break;
                    default:
                        break;
                }
            }
        }
        // A feed counts only when it was read to its end.
        postDataList.addAll(items);
    }

    /**
     * An RSS pubDate becomes "MMM dd yyyy", the form that PostData sorts by; any other date is
     * kept as it is.
     */
    static String toPostDate(String date) {
        try {
            // Parses the RFC 822 style pubDate with English day and month names whatever the
            // device locale is, then writes it back as three-letter month, two-digit day and
            // four-digit year.
            return new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH)
                    .format(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<PostData> result) {
        // Runs on the main thread, so the listener may touch views.
        passBackResult.onTaskComplete(result);
    }
}

package com.zallalia.agri1;

/**
 * The Feedback tile: the app's store page, where users leave reviews.
 */
public class FeedbackFragment extends PostWebView {

    public FeedbackFragment() {
        super("https://play.google.com/store/apps/details?id=com.zallalia.agri1");
    }
}

package com.zallalia.agri1;

/**
 * The Documents tile: the state's land-records portal.
 */
public class DocFragment extends PostWebView {

    public DocFragment() {
        super("https://landrecords.karnataka.gov.in/");
    }
}

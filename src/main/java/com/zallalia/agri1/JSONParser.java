package com.zallalia.agri1;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the keys list from the keys web service.
 */
public class JSONParser {

    private static final String MAIN_URL = "https://script.google.com/macros/s/SCRIPT_ID_KEYS/exec";

    /**
     * Returns the service's JSON object, or null when the fetch or the parse fails.
     */
    public static JSONObject getDataFromWeb() {
        try {
            return new JSONObject(getBody(MAIN_URL));
        } catch (IOException | JSONException e) {
            Log.e("JSONParser", "" + e);
            return null;
        }
    }

    /**
     * The body of the response at the URL, read as UTF-8.
     */
    public static String getBody(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }
}

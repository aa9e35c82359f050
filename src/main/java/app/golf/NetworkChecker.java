/*
 * Turns a URL and optional name/value pairs into one form-encoded POST and returns the body as
 * text. Both entry points end in requestWithParams, which encodes the form, opens the connection,
 * writes the body, checks the status and reads the reply. Every failure becomes the same ""
 * result, so callers cannot tell a network error from an error status. The calls block for up to
 * the timeouts, so they must run off the main thread.
 */
package app.golf;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import cz.msebera.android.httpclient.NameValuePair;

/**
 * The blocking HTTP calls that ServerTask runs off the UI thread. Each is a POST that returns
 * the response body, or "" when the request fails or the server answers with an error status.
 */
public class NetworkChecker {

    /**
     * Applied separately to connecting and to each read, so a slow reply can take longer than 15
     * seconds in total.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Posts to url with no parameters. An empty url means there is nothing to fetch: "{}" is
     * returned so that the caller's onSuccess still runs.
     */
    public static String request(Context ctx, String url) {
        return requestWithParams(ctx, url, null);
    }

    /**
     * Posts params, a List of NameValuePair, to url as a form. A null params posts an empty
     * body. An empty url returns "{}", as request does.
     */
    public static String requestWithParams(Context ctx, String url, List params) {
        // url must not be null: this check runs before the try, so a null would throw instead of
        // returning "".
        if (url.isEmpty()) {
            return "{}";
        }
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Object param : params) {
                    // Elements are cast one at a time; anything that is not a NameValuePair throws
                    // ClassCastException, which the catch below turns into a failed request.
                    NameValuePair pair = (NameValuePair) param;
                    // Joins pairs with '&', so name=a and id=7 become "name=a&id=7"; a null value
                    // is sent as an empty one, "id=".
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8"));
                    form.append('=');
                    form.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
                }
            }
            byte[] body = form.toString().getBytes("UTF-8");

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body length is known up front, so the request goes out with a fixed
            // Content-Length instead of being buffered or chunked.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }

            // Keeps only 2xx codes: 200 / 100 = 2 reads the body, while 404 / 100 = 4 returns ""
            // without reading the error stream.
            if (connection.getResponseCode() / 100 != 2) {
                return "";
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    text.write(buffer, 0, n);
                }
                // Bytes are collected first and decoded once, so a multi-byte UTF-8 character
                // split across two reads stays whole.
                return text.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

package com.welnevex.Sowaproguide.oynat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Blocking requests to a channel's page, with the Referer and User-Agent that the page expects. */
public class GetSource {

    /** Posts data to url and returns the reply's body. */
    public String postNew(String url, String referer, String data, String userAgent) throws IOException {
        HttpURLConnection connection = open(url, referer, userAgent);
        // setDoOutput makes the request a POST, and it must be set before getOutputStream is
        // called.
        connection.setDoOutput(true);
        // Closing the stream here sends the whole body before read waits for the reply.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    /** Opens url; an empty Referer or User-Agent is not sent. */
    static HttpURLConnection open(String url, String referer, String userAgent) throws IOException {
        // The url is trimmed, so blanks around an entry cut from a comma list still parse.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.trim()).openConnection();
        // Headers are trimmed too, and one that is blank after trimming is left out.
        if (!referer.trim().isEmpty()) connection.setRequestProperty("Referer", referer.trim());
        if (!userAgent.trim().isEmpty()) connection.setRequestProperty("User-Agent", userAgent.trim());
        return connection;
    }

    /** The whole body as UTF-8 text; an answer of 400 or more throws. */
    static String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the body; the loop stops there.
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            return body.toString(StandardCharsets.UTF_8.name());
        } finally {
            // disconnect runs even when getInputStream throws on an error status.
            connection.disconnect();
        }
    }
}

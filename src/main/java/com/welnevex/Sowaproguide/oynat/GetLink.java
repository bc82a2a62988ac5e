package com.welnevex.Sowaproguide.oynat;

import java.io.IOException;

/** Cuts a stream address out of a channel's page by the text that stands around it. */
public class GetLink {

    /** The page at url, posted to when data is given; "" when it can't be fetched. */
    public String fetchPage(String url, String referer, String data, String userAgent) {
        // Empty data means a GET and any other data is POSTed. Every IOException, an error status
        // included, becomes "", so a failed fetch looks like an empty page.
        try {
            return data.isEmpty() ? GetSource.read(GetSource.open(url, referer, userAgent))
                    : new GetSource().postNew(url, referer, data, userAgent);
        } catch (IOException e) {
            return "";
        }
    }

    /** The text between the first start marker and the next end marker, or "" when either is missing. */
    public String getir(String text, String start, String end) {
        int from = text.indexOf(start);
        if (from < 0) return "";
        // The end marker is searched only after the start marker. For example, getir("s=\"u\";",
        // "s=\"", "\"") gives "u".
        from += start.length();
        int to = text.indexOf(end, from);
        return to < 0 ? "" : text.substring(from, to);
    }

    /** Undoes JSON's escaped slashes and trims. */
    public String clean(String text) {
        return text.replace("\\/", "/").trim();
    }
}

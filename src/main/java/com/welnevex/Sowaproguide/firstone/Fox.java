package com.welnevex.Sowaproguide.firstone;

import android.content.Context;

import com.welnevex.Sowaproguide.oynat.GetLink;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Finds the stream of a channel whose page names its .m3u8 address. */
public class Fox {

    /**
     * The lazy +? stops at the first ".m3u8"; the tail keeps a query string up to a quote, space
     * or angle bracket.
     */
    private static final Pattern M3U8 = Pattern.compile("https?://[^\"'\\s<>]+?\\.m3u8[^\"'\\s<>]*");

    public Fox(Context context) {
    }

    /**
     * Fetches the page (blocking) and returns { the first .m3u8 address in it, with JSON's
     * escaped slashes undone, or "" when there is none; the page as the referer }.
     */
    public String[] findStream(String pageUrl) {
        // Escaped slashes are undone first, since the pattern needs a plain "//" after the scheme.
        String page = new GetLink().fetchPage(pageUrl, "", "", "").replace("\\/", "/");
        Matcher matcher = M3U8.matcher(page);
        return new String[]{matcher.find() ? matcher.group() : "", pageUrl};
    }
}

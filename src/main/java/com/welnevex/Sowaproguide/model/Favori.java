package com.welnevex.Sowaproguide.model;

/** A saved favourite channel, one row of Db's table. */
public class Favori {

    private final int KanalNo;
    private final String KanalAdi;
    private final String ServerUrl;
    private final String UserAgent;
    private final String Headers;
    private final String PatternText;
    private final String StaticText;
    private final String PlayerType;
    private final String RegexContains;

    public Favori(int KanalNo, String KanalAdi, String ServerUrl, String UserAgent, String Headers,
                  String PatternText, String StaticText, String PlayerType, String RegexContains) {
        this.KanalNo = KanalNo;
        this.KanalAdi = KanalAdi;
        this.ServerUrl = ServerUrl;
        this.UserAgent = UserAgent;
        this.Headers = Headers;
        this.PatternText = PatternText;
        this.StaticText = StaticText;
        this.PlayerType = PlayerType;
        this.RegexContains = RegexContains;
    }

    public int getKanalNo() {
        return KanalNo;
    }

    public String getKanalAdi() {
        return KanalAdi;
    }

    public String getServerUrl() {
        return ServerUrl;
    }

    public String getUserAgent() {
        return UserAgent;
    }

    public String getHeaders() {
        return Headers;
    }

    public String getPatternText() {
        return PatternText;
    }

    public String getStaticText() {
        return StaticText;
    }

    public String getPlayerType() {
        return PlayerType;
    }

    public String getRegexContains() {
        return RegexContains;
    }

    /** The list row shows the channel's name. */
    @Override
    public String toString() {
        return KanalAdi;
    }
}

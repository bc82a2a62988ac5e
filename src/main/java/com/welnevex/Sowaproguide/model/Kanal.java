package com.welnevex.Sowaproguide.model;

/**
 * One channel of the list that Main_url serves. The list's JSON gives some fields twice (as text
 * and as number, or under two names), and the constructor takes both forms; the player reads
 * only the fields below.
 */
public class Kanal {

    private final String KanalAdi;
    private final String ServerUrl;
    private final String UserAgent;
    private final String Headers;
    private final String PatternText;
    private final String StaticText;
    private final String KategoriNo;
    private final String PlayerType;
    private final String RegexContains;

    /**
     * Only nine of the nineteen arguments are kept. The numbers, logos, flags, second name and
     * Aciklama are dropped, so two channels that differ only in those read the same.
     */
    public Kanal(int KanalNo, String KanalAdi, String StrKanalNo, String KanalLogo, String Bayrak,
                 String ServerUrl, String ImgKanalLogo, String StrServerUrl, String KanalAdi2, String UserAgent,
                 String Headers, String PatternText, String StaticText, String KategoriNo, String Bayrak2,
                 int KanalNo2, String PlayerType, String Aciklama, String RegexContains) {
        this.KanalAdi = KanalAdi;
        this.ServerUrl = ServerUrl;
        this.UserAgent = UserAgent;
        this.Headers = Headers;
        this.PatternText = PatternText;
        this.StaticText = StaticText;
        // KategoriNo is kept as text. The player passes it on as the "id" extra when it opens
        // Vitam, and the test expects "7" there.
        this.KategoriNo = KategoriNo;
        this.PlayerType = PlayerType;
        this.RegexContains = RegexContains;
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

    public String getKategoriNo() {
        return KategoriNo;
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

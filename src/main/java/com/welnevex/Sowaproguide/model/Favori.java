package com.welnevex.Sowaproguide.model;

/** A saved favourite channel, one row of Db's table: a channel with its number. */
public class Favori extends Kanal {

    private final int KanalNo;

    public Favori(int KanalNo, String KanalAdi, String ServerUrl, String UserAgent, String Headers,
                  String PatternText, String StaticText, String PlayerType, String RegexContains) {
        // The number fills KanalNo, StrKanalNo and KanalNo2, and ServerUrl and KanalAdi each fill
        // both their slots. KategoriNo stays "".
        super(KanalNo, KanalAdi, String.valueOf(KanalNo), "", "", ServerUrl, "", ServerUrl, KanalAdi, UserAgent,
                Headers, PatternText, StaticText, "", "", KanalNo, PlayerType, "", RegexContains);
        this.KanalNo = KanalNo;
    }

    public int getKanalNo() {
        return KanalNo;
    }
}

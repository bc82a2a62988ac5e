package com.welnevex.Sowaproguide.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welnevex.Sowaproguide.R;
import com.welnevex.Sowaproguide.model.Kanal;

import java.util.List;

/** Shows the channels of the list it is given, one name a row; the player fills that list itself. */
public class Str_Adapter extends ArrayAdapter<Kanal> {

    /**
     * The adapter keeps this very list, so the player's later changes show after
     * notifyDataSetChanged.
     */
    public Str_Adapter(Context context, List<Kanal> kanallar) {
        super(context, R.layout.kanal_satir, kanallar);
    }
}

package com.welnevex.Sowaproguide.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welnevex.Sowaproguide.R;
import com.welnevex.Sowaproguide.model.Favori;

import java.util.List;

/** Shows the favourites of the list it is given, one name a row. */
public class Ex_Adapter extends ArrayAdapter<Favori> {

    public Ex_Adapter(Context context, List<Favori> favoriler) {
        // ArrayAdapter fills each row from toString(), so kanal_satir's root must be a TextView.
        super(context, R.layout.kanal_satir, favoriler);
    }

    public void clearData() {
        clear();
    }
}

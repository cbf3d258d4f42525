/*
 * Runs when the user leaves: it may show an interstitial ad, increments the stored "launch"
 * counter in TinyDB, then shows either RatePopup or OnExitDialog.
 */
package com.ralvavo.keyboard.clipkey.reskined.popups;

import android.content.Context;

import com.ralvavo.keyboard.clipkey.Ads;
import com.ralvavo.keyboard.clipkey.TinyDB;

public class Exit {
    private Context context;
    private TinyDB tinyDB;
    public Exit(Context context) {
        this.context = context;
        tinyDB = new TinyDB(context);
        ads = new Ads(context);
    }

    public Exit(Context context, Ads ads) {
        this.context = context;
        tinyDB = new TinyDB(context);
        this.ads = ads;
    }

    private Ads ads;

    public void onExit() {
        ads.showInterWithChance(1, () -> null);
        tinyDB.putInt("launch", tinyDB.getInt("launch") + 1);

        // Example: the counter goes 1, 2, 3; on 2 (even) with rated still false the rate prompt
        // shows, while on 1 and 3 the exit dialog shows.
        if (tinyDB.getInt("launch") % 2 == 0 && !tinyDB.getBoolean("rated"))
            new RatePopup(context).show();
        else
            new OnExitDialog(context).show();

    }
}

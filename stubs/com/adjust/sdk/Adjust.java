// Stand-in for the Adjust SDK (ad attribution, not rebuilt here): it keeps and logs each ad
// revenue it is given and sends nothing.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Adjust {

    /** Every ad revenue tracked, for tests to read. */
    public static final List<AdjustAdRevenue> adRevenues = new ArrayList<>();

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        adRevenues.add(adRevenue);
        Log.i("Adjust", "trackAdRevenue " + adRevenue);
    }
}

// Stand-in for the Cocos2d-x engine's helper, which is not rebuilt here: the two members the
// toolkit calls.
package org.cocos2dx.lib;

import android.content.Context;

import java.util.Locale;

public class Cocos2dxHelper {

    public static String getVersion() throws Exception {
        Context context = Cocos2dxActivity.getContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static String getCurrentCountry() {
        return Locale.getDefault().getCountry();
    }
}

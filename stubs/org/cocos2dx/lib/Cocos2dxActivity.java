// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it keeps the activity
// for getContext(), gives the game a view container, and runs "GL thread" work on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private static Context sContext;

    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public static Context getContext() {
        return sContext;
    }

    /** The engine's GL thread is stood for by the main looper, where the native callbacks run. */
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

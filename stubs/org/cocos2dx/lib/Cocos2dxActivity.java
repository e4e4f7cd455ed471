// Stand-in for the cocos2d-x engine's activity, which is not rebuilt here: a plain Activity with
// no GL view, so "the GL thread" is the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    /**
     * Runs the runnable on the UI thread, where cocos2d-x queues it on its GL surface view's
     * render thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}

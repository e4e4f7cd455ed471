// Stand-in for the cocos2d-x engine's helper: only the writable path, the activity's files
// directory.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

    private static Activity activity;

    static void init(Activity activity) {
        Cocos2dxHelper.activity = activity;
    }

    public static String getCocos2dxWritablePath() {
        return activity.getFilesDir().getAbsolutePath();
    }
}

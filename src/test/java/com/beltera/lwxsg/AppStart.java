/*
 * Test helper that starts whichever activity the manifest marks as launcher, as a device would,
 * instead of naming AppActivity directly.
 */
package com.beltera.lwxsg;

import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the launcher does: the launcher intent of the app's package.
 */
public final class AppStart {

    private AppStart() {
    }

    public static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity is a launcher, and the callers
        // then fail on getComponent.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static ActivityController<? extends AppActivity> start() throws ClassNotFoundException {
        Intent intent = launchIntent();
        Class<? extends AppActivity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(AppActivity.class);
        // setup drives the activity through create, start and resume, so onCreate has run when
        // this returns.
        return Robolectric.buildActivity(activity, intent).setup();
    }
}

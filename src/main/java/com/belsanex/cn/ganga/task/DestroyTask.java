/*
 * Runnable that calls the manager plugin's onDestroy for an activity, logs, and then has the
 * manager release that activity; any exception is logged, not rethrown.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.LogMessages;

final class DestroyTask implements Runnable {

    private final Activity activity;
    private PluginManager manager;

    DestroyTask(PluginManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            this.manager.getPlugin().onDestroy(this.activity);
            Log.w(PluginManager.TAG, IUtils.bytesToString(LogMessages.DESTROY_MSG));
            // Release runs only after onDestroy returns normally; if onDestroy throws, release is
            // skipped.
            this.manager.release(this.activity);
        } catch (Exception e) {
            Log.w(PluginManager.TAG, IUtils.bytesToString(LogMessages.DESTROY_MSG) + " e=" + e.toString());
        }
    }
}

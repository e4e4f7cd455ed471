/*
 * Runnable that hands an activity and an exit listener to the manager plugin's exit method,
 * logging after the call returns and logging any exception with its text instead of rethrowing it.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.utils.LogMessages;

final class ExitTask implements Runnable {

    private final Activity activity;
    private final SFOnlineExitListener listener;

    private PluginManager manager;

    ExitTask(PluginManager manager, Activity activity, SFOnlineExitListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {

            // The listener is passed on as given; this task does not call it itself.
            this.manager.getPlugin().exit(activity, listener);
            Log.w(PluginManager.TAG, IUtils.bytesToString(LogMessages.EXIT_MSG));
        } catch (Exception e) {
            Log.w(PluginManager.TAG, IUtils.bytesToString(LogMessages.EXIT_MSG) + " e=" + e.toString());
        }
    }
}

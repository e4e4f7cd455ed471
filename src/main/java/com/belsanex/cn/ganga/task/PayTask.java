/*
 * Runnable that passes a context and PayInfo to the manager plugin's pay method, logging before
 * the call; any exception, including one from getPlugin, is logged and not rethrown.
 */
package com.belsanex.cn.ganga.task;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.utils.LogMessages;

final class PayTask implements Runnable {

    private final Context context;
    private final PayInfo info;

    private PluginManager manager;

    PayTask(PluginManager manager, Context context, PayInfo info) {
        this.manager = manager;
        this.context = context;
        this.info = info;
    }

    @Override
    public final void run() {
        // Logging first records the attempt even if pay fails.
        Log.w(PluginManager.TAG, IUtils.bytesToString(LogMessages.PAY_MSG));
        try {
            this.manager.getPlugin().pay(this.context, this.info);
        } catch (Exception e) {
            Log.w(PluginManager.TAG, IUtils.bytesToString(LogMessages.PAY_MSG) + " e = " + e.toString());
        }
    }
}

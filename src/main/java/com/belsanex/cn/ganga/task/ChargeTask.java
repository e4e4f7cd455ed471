/*
 * Runnable that passes a context and PayInfo to the manager plugin's charge method, logging first
 * and catching any exception so that it only reaches the log.
 */
package com.belsanex.cn.ganga.task;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.utils.LogMessages;

final class ChargeTask implements Runnable {

    private final Context context;
    private final PayInfo info;

    private PluginManager manager;

    ChargeTask(PluginManager manager, Context context, PayInfo info) {
        this.manager = manager;
        this.context = context;
        this.info = info;
    }

    @Override
    public final void run() {
        Log.w(PluginManager.TAG, IUtils.bytesToString(LogMessages.CHARGE_MSG));
        try {
            this.manager.getPlugin().charge(this.context, this.info);
        } catch (Exception e) {
            Log.w(PluginManager.TAG, IUtils.bytesToString(LogMessages.CHARGE_MSG) + " e = " + e.toString());
        }
    }
}

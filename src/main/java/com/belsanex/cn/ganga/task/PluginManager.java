/*
 * Queues every channel call as a task on the main looper, so pay, charge, exit and onDestroy
 * return at once and the plugin method runs on a later loop turn, in the order posted. The single
 * instance holds the plugin from setPlugin until release sets it to null, and AppActivity.onCreate
 * sets a new one on each create. A posted task keeps its Context or Activity until it runs.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belsanex.cn.ganga.base.IPlugin;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

/**
 * Holds the channel plugin and runs each channel call as a task on the main thread.
 */
public class PluginManager {

    static final String TAG = "PluginManager";

    private static PluginManager instance = null;

    /**
     * Bound to the main looper whatever thread builds the manager, so tasks never run on the
     * caller's thread even when pay is called from a worker; called from the main thread, they
     * still wait for a later turn.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IPlugin plugin;

    /**
     * Lazily created singleton; the start hands it the channel plugin with setPlugin.
     */
    public static PluginManager getInstance() {
        synchronized (PluginManager.class) {
            if (instance == null) {
                instance = new PluginManager();
            }
            return instance;
        }
    }

    public void setPlugin(IPlugin plugin) {
        this.plugin = plugin;
    }

    IPlugin getPlugin() {
        return plugin;
    }

    /**
     * Lets go of the plugin once the channel's onDestroy has run, so nothing of the destroyed
     * activity is kept.
     */
    void release(Activity activity) {
        plugin = null;
    }

    public void pay(Context context, PayInfo info) {
        handler.post(new PayTask(this, context, info));
    }

    public void charge(Context context, PayInfo info) {
        handler.post(new ChargeTask(this, context, info));
    }

    public void exit(Activity activity, SFOnlineExitListener listener) {
        handler.post(new ExitTask(this, activity, listener));
    }

    public void onDestroy(Activity activity) {
        handler.post(new DestroyTask(this, activity));
    }
}

/*
 * The channel calls that PluginManager's posted tasks forward to: pay and charge take a PayInfo,
 * exit answers through its listener, and onDestroy follows the activity's.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

/**
 * The channel plugin that PluginManager holds and the tasks call.
 */
public interface IPlugin {

    void pay(Context context, PayInfo info);

    void charge(Context context, PayInfo info);

    void exit(Activity activity, SFOnlineExitListener listener);

    void onDestroy(Activity activity);
}

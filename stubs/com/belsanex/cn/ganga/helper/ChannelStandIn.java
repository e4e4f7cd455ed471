// Stand-in for the channel SDK (billing and sign-in), which is not rebuilt here: it logs each
// call with what it was given, makes no payment (every pay and charge stays unpaid), shows no
// exit dialog and tells the game to exit.
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IPlugin;
import com.belsanex.cn.ganga.base.PayInfo;

public class ChannelStandIn implements IPlugin {

    public static final String TAG = "ChannelStandIn";

    @Override
    public void pay(Context context, PayInfo info) {
        Log.i(TAG, "pay " + info.getName() + " " + info.getPrice() + ": unpaid, no channel here");
    }

    @Override
    public void charge(Context context, PayInfo info) {
        Log.i(TAG, "charge " + info.getName() + " " + info.getPrice() + ": unpaid, no channel here");
    }

    @Override
    public void exit(Activity activity, SFOnlineExitListener listener) {
        Log.i(TAG, "exit " + activity.getLocalClassName() + ": exit");
        listener.onExit(true);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + activity.getLocalClassName());
    }
}

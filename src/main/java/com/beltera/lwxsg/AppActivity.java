/*
 * The launcher activity ties the app's lifecycle to PluginManager: each create installs a new
 * ChannelStandIn, back asks the channel whether to exit, and destroy posts the channel's
 * onDestroy.
 */
package com.beltera.lwxsg;

import android.os.Bundle;

import com.belsanex.cn.ganga.helper.ChannelStandIn;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.task.PluginManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.utils.Audio;

/**
 * The launcher activity: starts the engine, the voice recorder and the channel.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Audio.getInstance().Init(this);
        PluginManager.getInstance().setPlugin(new ChannelStandIn());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity finishes only when the channel
        // answers true, which happens once the exit task runs on the main looper.
        PluginManager.getInstance().exit(this, new SFOnlineExitListener() {

            @Override
            public void onExit(boolean exit) {
                if (exit) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only posts the destroy task, which runs after super.onDestroy has returned.
        PluginManager.getInstance().onDestroy(this);
        super.onDestroy();
    }
}

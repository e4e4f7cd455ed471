/*
 * Callback the plugin's exit invokes; AppActivity finishes only on true.
 */
package com.belsanex.cn.ganga.helper;

/**
 * The channel's answer to exit: whether the game is to exit.
 */
public interface SFOnlineExitListener {

    void onExit(boolean exit);
}

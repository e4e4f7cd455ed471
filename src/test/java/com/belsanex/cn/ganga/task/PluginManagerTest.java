/*
 * Robolectric tests that drive PluginManager through the real launcher start and check, from the
 * log, that channel calls wait for the main looper, keep their order and no longer reach the
 * channel once destroy has released the plugin.
 */
package com.belsanex.cn.ganga.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.ChannelStandIn;
import com.belsanex.cn.ganga.utils.LogMessages;
import com.beltera.lwxsg.AppActivity;
import com.beltera.lwxsg.AppStart;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    private ActivityController<? extends AppActivity> controller;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // Starting from the launcher intent runs AppActivity.onCreate, which installs a fresh
        // ChannelStandIn even if an earlier test released it; the log is then cleared so startup
        // lines don't count.
        controller = AppStart.start();
        activity = controller.get();
        ShadowLog.clear();
    }

    /** The log lines of the manager and the channel, in order, as "tag: message". */
    private static List<String> log() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Lines under any other tag are skipped, so assertions can compare whole lists.
            if (item.tag.equals(PluginManager.TAG) || item.tag.equals(ChannelStandIn.TAG)) {
                lines.add(item.tag + ": " + item.msg);
            }
        }
        return lines;
    }

    private static void idle() {
        // Runs every message already posted to the main looper; before this the posted tasks have
        // not run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payReachesTheChannelOnTheMainThread() {
        PluginManager.getInstance().pay(activity, new PayInfo("gems", 600));
        PluginManager.getInstance().pay(activity, new PayInfo("gold", 3000));
        // Nothing is logged before idle, so pay only posts and never calls the channel on the
        // caller's turn.
        assertEquals(new ArrayList<String>(), log());
        idle();
        String payMsg = PluginManager.TAG + ": " + IUtils.bytesToString(LogMessages.PAY_MSG);
        // Each pay gives the manager's line then the channel's, and the two pays come out in the
        // order posted.
        assertEquals(List.of(payMsg,
                ChannelStandIn.TAG + ": pay gems 600: unpaid, no channel here",
                payMsg,
                ChannelStandIn.TAG + ": pay gold 3000: unpaid, no channel here"), log());
    }

    @Test
    public void chargeReachesTheChannel() {
        PluginManager.getInstance().charge(activity, new PayInfo("vip", 1800));
        idle();
        assertEquals(List.of(PluginManager.TAG + ": " + IUtils.bytesToString(LogMessages.CHARGE_MSG),
                ChannelStandIn.TAG + ": charge vip 1800: unpaid, no channel here"), log());
    }

    @Test
    public void backPressAsksTheChannelAndExits() {
        activity.onBackPressed();
        idle();
        assertTrue(log().contains(ChannelStandIn.TAG + ": exit AppActivity: exit"));
        // True only because ChannelStandIn answered true and AppActivity's listener called finish.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyReachesTheChannelAndReleasesIt() {
        controller.pause().stop().destroy();
        idle();
        assertTrue(log().contains(ChannelStandIn.TAG + ": onDestroy AppActivity"));
        ShadowLog.clear();
        PluginManager.getInstance().pay(activity, new PayInfo("gems", 600));
        idle();
        List<String> lines = log();
        // With the plugin released, pay still logs, two lines in all, the second being the
        // manager's pay message followed by " e = ".
        assertEquals(2, lines.size());
        assertTrue(lines.get(1), lines.get(1).startsWith(PluginManager.TAG + ": "
                + IUtils.bytesToString(LogMessages.PAY_MSG) + " e = "));
    }
}

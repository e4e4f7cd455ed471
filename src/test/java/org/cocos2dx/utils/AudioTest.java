/*
 * Robolectric tests of the engine's Audio voice recorder, seen only through what reaches the
 * logging Lua bridge stub, the music stream volume and Robolectric's recorder and player shadows.
 * Each test clears Audio's singleton, starts the app from its launcher intent and expects the take
 * in the engine's writable path.
 */
package org.cocos2dx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;

import com.beltera.lwxsg.AppStart;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private Context context;
    private AudioManager audioManager;
    private String take;

    @Before
    public void setUp() throws Exception {
        // Each test is a fresh process with its own files directory, so the singleton starts anew.
        Field instance = Audio.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = AppStart.start().get();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The path where the tests expect the recorded take; the value sent on stop must end with
        // it.
        take = Cocos2dxHelper.getCocos2dxWritablePath() + "/record_audio.amr";
        ShadowLog.clear();
    }

    /** What the Lua function luaFunc has been sent, in order, once the UI thread has run. */
    private static List<String> lua(int luaFunc) {
        // Idles the main looper first, since values reach the bridge only once posted work has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> values = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            // The prefix includes ": ", so for luaFunc 1 a line "11: start" is not taken.
            if (item.msg.startsWith(luaFunc + ": ")) {
                values.add(item.msg.substring((luaFunc + ": ").length()));
            }
        }
        return values;
    }

    @Test
    public void recordSendsStartLevelsCompleteAndTheTake() throws Exception {
        // A nonzero volume lets the test see music muted to 0 while recording and put back to 5
        // after stop.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Audio.getInstance().startRecordVoice(1);
        assertEquals(List.of("start"), lua(1));
        assertEquals(0, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Sleeping 1.1 s puts the reported length between 1.1 and 1.9, which the pattern below
        // accepts.
        Thread.sleep(1100);
        Locale locale = Locale.getDefault();
        // Germany's locale writes decimals with a comma, so the required dot shows the length is
        // formatted independent of the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            Audio.getInstance().stopRecordVoice(1, 2);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(5, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        List<String> sent = lua(2);
        assertEquals(1, sent.size());
        // Function 2, the second argument of stopRecordVoice, gets exactly one value: the length
        // with one decimal, a comma, then the take's path.
        assertTrue(sent.get(0), sent.get(0).matches("1\\.[1-9]," + take));

        // Waits before reading function 1 again, giving the level reports and the final complete
        // time to arrive.
        Thread.sleep(300);
        List<String> levels = lua(1);
        assertEquals("complete", levels.get(levels.size() - 1));
        assertTrue(levels.toString(), levels.size() > 3);
        // subList skips the leading start and trailing complete, so the size check above demands
        // at least two levels, each within 0..1.
        for (String level : levels.subList(1, levels.size() - 1)) {
            float value = Float.parseFloat(level);
            assertTrue(level, value >= 0f && value <= 1f);
        }
    }

    @Test
    public void takeShorterThanMinDurationOrMinDurationZeroSendsNothing() throws Exception {
        Audio.getInstance().startRecordVoice(1);
        Thread.sleep(1100);
        // A take of about 1.1 s is under the 2 s minimum given as the first argument, so function
        // 2 gets nothing.
        Audio.getInstance().stopRecordVoice(2, 2);
        Audio.getInstance().startRecordVoice(1);
        // A minimum of 0 also sends nothing, here to function 3.
        Audio.getInstance().stopRecordVoice(0, 3);
        assertEquals(List.of(), lua(2));
        assertEquals(List.of(), lua(3));
    }

    /** A recorder whose stop fails, as a real one does when stopped right after it started. */
    @Implements(MediaRecorder.class)
    public static class ShadowRecorderStopFails extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = ShadowRecorderStopFails.class)
    public void stopThatFailsReleasesTheRecorderAndCompletes() throws Exception {
        Audio.getInstance().startRecordVoice(1);
        Field field = Audio.class.getDeclaredField("mediaRecorder");
        field.setAccessible(true);
        // Taken from Audio's mediaRecorder field before stopping, so the same recorder's state can
        // be read afterwards.
        ShadowMediaRecorder recorder = Shadow.extract(field.get(Audio.getInstance()));

        Audio.getInstance().stopRecordVoice(1, 2);

        // Even with stop throwing, the recorder reaches RELEASED and function 1 still ends with
        // complete.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        Thread.sleep(300);
        List<String> levels = lua(1);
        assertEquals("complete", levels.get(levels.size() - 1));
    }

    @Test
    public void playStartsAPlayerAndSurvivesAFileThatCannotPlay() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Registers the take as a 2000 ms source with no preparation delay; the .missing path gets
        // no entry, so it cannot play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(take)),
                new ShadowMediaPlayer.MediaInfo(2000, 0));

        Audio.getInstance().playRecordVoice(take);
        Audio.getInstance().playRecordVoice(take + ".missing");
        Audio.getInstance().playRecordVoice(take);

        // The first player has reached END by the end and the last is playing, so the failed file
        // in between did not stop later playback.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
    }
}

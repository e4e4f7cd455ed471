/*
 * Process-wide singleton that records microphone audio to one AMR file in the Cocos2d-x writable
 * directory, plays recordings back, and reports to Lua functions on the GL thread. Init must
 * supply the activity before any other call, since recording, playback and volume changes all use
 * it. startRecordVoice mutes music and starts the recorder and a thread that reports levels every
 * 100 ms through broadcastAmplitude. stopRecordVoice unmutes, releases the recorder and reports
 * duration and path. Setting mediaRecorder to null ends polling, and every access to it or
 * mediaPlayer holds the instance lock.
 */
package org.cocos2dx.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Audio
{
    
    /**
     * Activity used for system services, MediaPlayer creation and posting to the GL thread; null
     * until Init.
     */
    private Cocos2dxActivity cc2dx;
    private MediaRecorder mediaRecorder;
    /**
     * Wall-clock start time in milliseconds of the latest recording; 0 until one has started.
     */
    private long recordTimeStamp = 0;
    private MediaPlayer mediaPlayer;
    private static Audio instance = null;
    private final String outputFilePath;  
    /**
     * Music volume saved on mute and restored on unmute; stays 0 until a mute finds a non-zero
     * volume.
     */
    private int currMusicVolume = 0;
    /**
     * Called by the polling thread: posts "complete" and returns false once the recorder is gone,
     * otherwise posts the current level and returns true to keep polling.
     */
    private boolean broadcastAmplitude(int luaFunc)
    {
        // Held so stopRecordVoice cannot release the recorder between the null check and
        // getMaxAmplitude.
        synchronized (this)
        {
            if (mediaRecorder == null)
            {
                cc2dx.runOnGLThread(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {  
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "complete");
                    }
                });
                return false;
            }
            
            float vol;
            try
            {
                // Level is the peak amplitude divided by 2000 and capped at 1, e.g. 1000 gives 0.5
                // and 6000 gives 1.0.
                vol = mediaRecorder.getMaxAmplitude() / 2000f;
                vol = vol > 1f ? 1f : vol;
            }
            catch (Exception e)
            {
                Log.e("record", "getMaxAmplitude", e);  
                // A failing read reports silence rather than stopping the poll.
                vol = 0f;
            }
            final String volume = Float.valueOf(vol).toString();
            cc2dx.runOnGLThread(new Runnable()
            {
                
                @Override
                public void run()
                {  
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, volume);
                }
            });
            
            return true;
        }
    }
    
    /**
     * Creates the instance on first call; locking on the class keeps concurrent first callers from
     * building two.
     */
    public static Audio getInstance()
    {
        synchronized (Audio.class)
        {
            if (Audio.instance == null)
            {
                Audio.instance = new Audio();
            }
            
            return Audio.instance;
        }
    }
    
    private Audio()
    {
        
        String path = Cocos2dxHelper.getCocos2dxWritablePath();
        if (path.endsWith("/"))
        	outputFilePath = path + "record_audio.amr";
        else 
        	outputFilePath = path + "/record_audio.amr";
    }
    
    /**
     * Saves the volume only if above 0, so muting twice keeps the first value; e.g. 7 is saved and
     * set to 0, and unmuting restores 7.
     */
    private void setMusicMute(boolean mute)
    {
        try
        {
            AudioManager am = (AudioManager) cc2dx.getSystemService(Context.AUDIO_SERVICE);
            if (mute)
                {
                    int vol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (vol > 0)
                        currMusicVolume = vol;
                }
            // Flag 0 changes the volume without showing any UI; any exception here is ignored.
            am.setStreamVolume(AudioManager.STREAM_MUSIC, mute ? 0 : currMusicVolume, 0);
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * Must be called before any other method, since they dereference cc2dx.
     */
    public void Init(Cocos2dxActivity cc2dx)
    {
        this.cc2dx = cc2dx;
    }
    
    /**
     * Stops and releases any current player, then plays the given Uri string; a failed start is
     * logged and leaves mediaPlayer null.
     */
    public void playRecordVoice(String fileName)
    {
        synchronized (this)
        {
              try
              {
                    if (mediaPlayer != null)
                    {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    
                    // If create returns null, setting the listener throws, and the catch block
                    // below clears the field.
                    mediaPlayer = MediaPlayer.create(cc2dx, Uri.parse(fileName)); 
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                    {
                        
                        @Override
                        public void onCompletion(MediaPlayer mp)
                        {
                            // The completion callback runs on another thread, so it takes the same
                            // lock, and clears the field only if no newer player has replaced mp.
                            synchronized (Audio.this)
                            {
                                try
                                {
                                    mp.release();
                                    if (mediaPlayer == mp)
                                        mediaPlayer = null;
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        }
                    });
                    mediaPlayer.start();
                }
                catch (Exception e) 
                { 
                    Log.e("player", "start", e);
                    try
                    {
                        mediaPlayer.release();
                    }
                    catch (Exception e1)
                    {
                    }
                    mediaPlayer = null;
                }
              
        }
        
    }
    
    /**
     * Ends any recording in progress, then starts a new one and reports "start" to luaFunc, or
     * "fail" if preparing or starting throws.
     */
    public void startRecordVoice(final int luaFunc)
    {
        synchronized (this)
        {  
            if ( mediaRecorder != null)
            {
                try
                {
                    mediaRecorder.stop();
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                catch (Exception e)
                {
                    Log.e("record", "restart", e);  
                    mediaRecorder.release();
                }
            }
            
            mediaRecorder = new MediaRecorder();  
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); 
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); 
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);  
            // Removes the previous take before the recorder opens the path.
            File file = new File(outputFilePath);
            if (file.exists())
                file.delete();
            mediaRecorder.setOutputFile(outputFilePath); 
            mediaRecorder.setMaxFileSize(1024*1024);  
            try 
            {  
                // Music is muted before recording; stopRecordVoice or the failure path below
                // unmutes it.
                setMusicMute(true);
                mediaRecorder.prepare();
                mediaRecorder.start();
                recordTimeStamp = System.currentTimeMillis();
                cc2dx.runOnGLThread(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {  
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "start");
                    }
                });
                // Polls the level until broadcastAmplitude finds the recorder gone.
                new Thread(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        try
                        {
                            // Ends after broadcastAmplitude sees a null recorder, which also posts
                            // "complete".
                            while (broadcastAmplitude(luaFunc))
                                Thread.sleep(100);
                        }
                        catch (InterruptedException e)
                        {
                        }
                    }
                }).start();
            } 
            catch (Exception e) 
            {  
                // Tears down the half-started recorder, reports "fail" and restores the music
                // volume; no polling thread has been started on this path.
                Log.e("record", "prepare", e);
                try
                {
                    mediaRecorder.stop();
                    mediaRecorder.reset();
                    mediaRecorder.release();
                }
                catch (Exception e1)
                {
                    mediaRecorder.release();
                }
                mediaRecorder = null;
                cc2dx.runOnGLThread(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {  
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "fail");
                    }
                });
                setMusicMute(false);
            }
        }
    }
    
    /**
     * Stops the recording, unmutes music and, when the take is long enough, posts "seconds,path"
     * to luaFunc; does nothing if no recording is active.
     */
    public void stopRecordVoice(int minDuration, final int luaFunc)
    {
        synchronized (this)
        {
            if (mediaRecorder != null)
            {
                setMusicMute(false);
                try
                {
                    mediaRecorder.stop();
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    // Clearing the field also makes the polling thread post "complete" on its next
                    // tick.
                    mediaRecorder = null;
                    // A minDuration below 1 suppresses the callback; a take shorter than
                    // minDuration seconds is dropped.
                    if (minDuration < 1)
                        return;
                    if (recordTimeStamp<=0)
                        return;
                    // E.g. a start 3500 ms ago gives 3.5, which passes a minDuration of 3.
                    float duration = (System.currentTimeMillis()-recordTimeStamp)/1000f;
                    if (duration < minDuration)
                        return;
                    // Seconds to one decimal, then the file path, e.g. 2345 ms gives "2.3,<path>".
                    final String param = String.format(Locale.US, "%.1f,%s", duration, outputFilePath );
                    cc2dx.runOnGLThread(new Runnable()
                    {
                        
                        @Override
                        public void run()
                        {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, param);
                        }
                    });
                }
                catch (Exception e)
                {
                    Log.e("record", "stop", e);            
                    // After a failed stop no duration is posted; the polling thread still sees the
                    // null field and posts "complete".
                    if (mediaRecorder != null)
                    {
                        mediaRecorder.release();
                        mediaRecorder = null;
                    }
                }
            }
        }
    }
}

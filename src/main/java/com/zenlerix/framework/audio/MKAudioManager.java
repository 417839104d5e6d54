/*
 * Static facade over the engine's AudioManager for background music and sound effects. Almost
 * every method forwards its arguments unchanged. Two places read the AppSettings sound flag:
 * playEffect(String) plays only when sound is enabled, and judgeVolume sets both channels to full
 * or zero volume. The String overloads without a flag pass false for isAss. The flag is false
 * until AppSettings.load or setSound runs, so before that, playEffect(String) stays silent and
 * judgeVolume mutes everything.
 */
package com.zenlerix.framework.audio;

import com.zenlerix.framework.io.AppSettings;
import com.wiyun.engine.sound.AudioManager;

public class MKAudioManager
{
    // background
    public static void playBackgroundMusicRes(int resId, int size, int loop) 
    {
        AudioManager.playBackgroundMusic(resId, size, loop);
    }
    
    public static void playBackgroundMusicAss(String filename, boolean isAss, int loop) 
    {
        AudioManager.playBackgroundMusic(filename, isAss, loop);
    }

    public static boolean isBackgroundMusicPaused() 
    {
        return AudioManager.isBackgroundMusicPaused();
    }

    public static boolean isBackgroundPlaying() 
    {
        return AudioManager.isBackgroundPlaying();
    }

    public static void setBackgroundVolume(float volume) 
    {
        AudioManager.setBackgroundVolume(volume);
    }

    public static void pauseBackgroundMusic()
    {
        AudioManager.pauseBackgroundMusic();
    }

    public static void resumeBackgroundMusic() 
    {
        AudioManager.resumeBackgroundMusic();
    }

    public static void stopBackgroundMusic() 
    {
        AudioManager.stopBackgroundMusic();
    }

    public static void preloadBackgroundMusic(int resid) 
    {
        AudioManager.preloadBackgroundMusic(resid);
    }

    public static void preloadBackgroundMusic(String filename) 
    {
        // Passes false for isAss, as preloadEffect(String) and playEffect(String) also do.
        AudioManager.preloadBackgroundMusic(filename, false);
    }
    
    // effect
    public static void playEffect(int resid) 
    {
        AudioManager.playEffect(resid);
    }
    
    public static void playEffect(String filename) 
    {
    	// Only this overload checks the setting; the int and two-argument versions play even when
    	// sound is off.
    	if (AppSettings.getInstance().getSoundEnabled())
    	{
        AudioManager.playEffect(filename, false);
    	}
    }

    public static void playEffect(String filename, boolean isAss) 
    {
        AudioManager.playEffect(filename, isAss);
    }

    public static void setEffectVolume(float volume) 
    {
        AudioManager.setEffectVolume(volume);
    }

    public static void preloadEffect(String filename)
    {
        AudioManager.preloadEffect(filename, false);
    }
    
    public static void preloadEffect(int resid) 
    {
        AudioManager.preloadEffect(resid);
    }

    public static void removeAllEffects() 
    {
        AudioManager.removeAllEffects();
    }
    
    public static void removeEffect(int resid) 
    {
        AudioManager.removeEffect(resid);
    }

    public static void removeEffect(String filename) 
    {
        AudioManager.removeEffect(filename);
    }
    
    public static void stopEffect(String filename) 
    {
        AudioManager.stopEffect(filename);
    }
    
    public static void stopEffect(int resid) 
    {
        AudioManager.stopEffect(resid);
    }
    
    public static void setMute(boolean mute) 
    {
        AudioManager.setMute(mute);
    }
    
    public static boolean isMuted() 
    {
        return AudioManager.isMuted();
    }

    public static void judgeVolume()
    {
    	// Maps the flag to 1.0 or 0.0 for both background and effects. AppSettings.toggleSound
    	// does not call this, so it must be called again after a toggle to apply the new volume.
    	if(AppSettings.getInstance().getSoundEnabled())
    	{
    		MKAudioManager.setBackgroundVolume(1.0f);
    		MKAudioManager.setEffectVolume(1.0f);
    	}
    	else
    	{
    		MKAudioManager.setBackgroundVolume(0.0f);
    		MKAudioManager.setEffectVolume(0.0f);
    	}
    }
}

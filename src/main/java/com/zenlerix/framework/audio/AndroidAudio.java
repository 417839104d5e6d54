/*
 * Singleton that opens music and sound-effect files from the app's assets. It keeps every Music it
 * creates in a list so that one volume call reaches all tracks that are not stopped. Sound effects
 * share a single SoundPool, which is built on first use. getInstance must first be called with an
 * Activity: that first Activity sets the asset source and volume stream, and later arguments are
 * ignored. dispose releases the pool and forgets all tracked music, while disposeMusic drops just
 * one track.
 */
package com.zenlerix.framework.audio;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.zenlerix.framework.app.base.BaseApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AndroidAudio implements Audio 
{
    AssetManager assets;
    SoundPool soundPool;
    List<Music> listMusic;
    
    /**
     * Set by the first getInstance call and never reset in this class, so it outlives the Activity
     * that created it.
     */
    private static Audio mInstance;
    
    private AndroidAudio(Activity mActivity) 
    {
        // Routes the device volume keys to the music stream while this Activity is in front.
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = mActivity.getAssets();
        listMusic= new ArrayList<Music>();
    }
    public static Audio getInstance(Activity mActivity)
    {
        if(mInstance==null)
        {
            mInstance=new AndroidAudio(mActivity);
        }
        return mInstance;
    }
    @Override
    public Music newMusic(String musicName) 
    {
        try 
        {
            Music music=new AndroidMusic(assets.openFd(musicName));
            // Tracked so setVolumn can reach it later; it leaves the list only through
            // disposeMusic or dispose.
            listMusic.add(music);
            if(BaseApplication.DEBUG_INFO)
            {
                Log.e("AndroidAudio", "musiclist:"+listMusic.size());
            }
            return music;
        } 
        catch (IOException e) 
        {
            // A missing or unreadable asset becomes an unchecked exception, so callers never get
            // null back.
            throw new RuntimeException("Couldn't load music '"+musicName+"'");
        }
    }
    @Override
    public void setVolumn(float volumn)
    {
        for(Music music:listMusic)
        {
            // Null entries and stopped tracks are skipped, so a track stopped now and replayed
            // later keeps its old volume.
            if(music!=null&&!music.isStopped())
            {
                music.setVolume(volumn);
            }
        }
    }

    public Sound newSound(String soundName) 
    {
        // Built lazily, and rebuilt after dispose has nulled it; it allows up to 20 streams at
        // once, with quality 0.
        if (soundPool == null)
            soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
        try 
        {
            AssetFileDescriptor afd = assets.openFd(soundName);
            // SoundPool loads asynchronously, and the returned id is the handle AndroidSound plays
            // by.
            int soundID = soundPool.load(afd, 1);
            afd.close();
            return new AndroidSound(soundPool, soundID);
        } 
        catch (IOException e) 
        {
            throw new RuntimeException("Couldn't load sound '"+soundName+"'");
        }
    }

    public void dispose() 
    {
        if (soundPool != null) 
        {
            soundPool.release();
            // Nulled so the next newSound creates a fresh pool instead of using a released one.
            soundPool = null;
        }
        listMusic.clear();
    }
    @Override
    public void disposeMusic(AndroidMusic am)
    {
        // Removes by equals; nothing happens if the track was never tracked or was already
        // removed.
        listMusic.remove(am);
    }
}

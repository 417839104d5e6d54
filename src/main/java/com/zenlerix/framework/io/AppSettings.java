/*
 * Process-wide singleton that holds the sound on/off flag and a background index, and tracks
 * layers that want sound-change notices. Only the sound flag and a first-install marker are
 * persisted, each to a SharedPreferences the caller passes in; backgroundIndex lives in memory
 * only. load must run before getSoundEnabled reflects the stored value. toggleSound notifies the
 * registered visible layers, while setSound changes the flag silently.
 */
package com.zenlerix.framework.io;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenlerix.framework.layers.BaseLayer;

import java.util.ArrayList;

public class AppSettings
{
    
    private static AppSettings mInstance;
    public static final String SETTING_FILE_NAME = "myCustomSharedPrefs";
    private static final String TAG_FIRST_FLAG = "FIRST_FLAG";
    // int
    private int backgroundIndex;
    // boolean
    private static final String TAG_SOUND_STATUS = "SOUND_STATUS";
    private boolean soundEnabled;
    
    private ArrayList<BaseLayer> layers=new ArrayList<BaseLayer>();
    
    private AppSettings()
    {
        
    }
    
    public static AppSettings getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new AppSettings();
        }
        return mInstance;
    }
    
    public void disposal()
    {
        // Drops the singleton, so the next getInstance builds a fresh one with sound off and no
        // layers until load runs again.
        mInstance = null;
    }
    
    // sound
    public boolean getSoundEnabled()
    {
        return soundEnabled;
    }

    public void load(SharedPreferences prefs)
    {
        // A missing key reads as true, so a first run starts with sound on.
        soundEnabled = prefs.getBoolean(TAG_SOUND_STATUS, true);
    }
    
    public void save(SharedPreferences prefs)
    {
        Editor editor = prefs.edit();
        editor.putBoolean(TAG_SOUND_STATUS, soundEnabled);
        // commit writes synchronously; its boolean result is ignored here.
        editor.commit();
    }
    
    public int getBackgroundIndex()
    {
        return backgroundIndex;
    }
    
    public void setBackgroundIndex(int backgroundIndex) 
    {
        this.backgroundIndex = backgroundIndex;
    }
    
    public boolean toggleSound() 
    {
        soundEnabled = !soundEnabled;
        
        soundChange(soundEnabled);
        return soundEnabled;
    }

    public void setSound(boolean enable)
    {
        soundEnabled = enable;
    }

    public boolean getFirstInstallFlag(SharedPreferences prefs) 
    {
        // Reads true until changeFirstInstallFlag has stored false.
        return prefs.getBoolean(TAG_FIRST_FLAG, true);
    }

    public void changeFirstInstallFlag(SharedPreferences prefs) 
    {
        Editor editor = prefs.edit();
        editor.putBoolean(TAG_FIRST_FLAG, false);
        editor.commit();
    }
    
    public void register(BaseLayer layer)
    {
        // The contains check stops duplicates, so each layer gets at most one callback per change.
        if(!layers.contains(layer))
        {
        	layers.add(layer);
        }
    }
    public void unRegister(BaseLayer layer)
    {
        if(layers.contains(layer))
        {
        	layers.remove(layer);
        }
    }
    public void soundChange(boolean isEnable)
    {
        for(BaseLayer layer:layers)
        {
            // Hidden layers get no callback for this change and must read getSoundEnabled
            // themselves when shown.
            if(layer!=null&&layer.isVisible())
            {
                layer.soundChange(isEnable);
            }
        }
    }
}

/*
 * Playback contract for one music track: play, pause and stop control, looping, volume, state
 * queries and release. AndroidAudio.setVolumn relies on isStopped to skip stopped tracks.
 */
package com.zenlerix.framework.audio;

public interface Music {

    public abstract void play();

    public abstract void stop();

    public abstract void pause();

    public abstract void setLooping(boolean looping);

    public abstract void setVolume(float volume);

    public abstract boolean isPlaying();
    
    public abstract boolean isStopped();
    
    public abstract boolean isPause();

    public abstract boolean isLooping();

    public abstract void dispose();
}

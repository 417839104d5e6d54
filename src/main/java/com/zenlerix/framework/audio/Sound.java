package com.zenlerix.framework.audio;

/**
 * A short sound effect loaded by Audio.newSound.
 */
public interface Sound {

    /** Plays the sound once at the given pitch (playback rate, 1 = normal). */
    public abstract void play(float pitch);

    public abstract void dispose();
}

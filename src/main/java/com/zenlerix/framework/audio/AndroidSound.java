/*
 * Plays and unloads one sound, kept as its id in the given SoundPool.
 */
package com.zenlerix.framework.audio;

import android.media.SoundPool;

/**
 * A sound loaded into AndroidAudio's SoundPool.
 */
public class AndroidSound implements Sound
{
    private final SoundPool soundPool;
    private final int soundId;

    public AndroidSound(SoundPool soundPool, int soundId)
    {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    @Override
    public void play(float pitch)
    {
        // Volumes 1 and 1, priority 0 and loop 0, so the sound plays once at rate pitch.
        soundPool.play(soundId, 1, 1, 0, 0, pitch);
    }

    @Override
    public void dispose()
    {
        soundPool.unload(soundId);
    }
}

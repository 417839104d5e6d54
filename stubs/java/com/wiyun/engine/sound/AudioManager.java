/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.sound;

import java.util.HashSet;
import java.util.Set;

/**
 * The engine's sound player, silent here: it keeps the volumes, the background music state
 * (playing, paused, muted) and the loaded effects, keyed by resource id or file name.
 */
public class AudioManager {
    private static float backgroundVolume = 1f;
    private static float effectVolume = 1f;
    private static boolean playing;
    private static boolean paused;
    private static boolean muted;
    private static final Set<Object> effects = new HashSet<>();

    public static synchronized void playBackgroundMusic(int resId, int format, int loop) {
        startBackground();
    }

    public static synchronized void playBackgroundMusic(String path, boolean isFile, int loop) {
        startBackground();
    }

    private static void startBackground() {
        playing = true;
        paused = false;
    }

    public static synchronized boolean isBackgroundMusicPaused() {
        return paused;
    }

    public static synchronized boolean isBackgroundPlaying() {
        return playing && !paused;
    }

    public static synchronized void pauseBackgroundMusic() {
        if (playing) paused = true;
    }

    public static synchronized void resumeBackgroundMusic() {
        paused = false;
    }

    public static synchronized void stopBackgroundMusic() {
        playing = false;
        paused = false;
    }

    /**
     * Loads and records nothing, unlike the engine, which prepares the music.
     */
    public static synchronized void preloadBackgroundMusic(int resId) {
    }

    public static synchronized void preloadBackgroundMusic(String path, boolean isFile) {
    }

    public static synchronized void setBackgroundVolume(float volume) {
        backgroundVolume = volume;
    }

    /**
     * Only records the effect as loaded, just as a preload does, and nothing is heard, whereas the
     * engine plays the effect.
     */
    public static synchronized void playEffect(int resId) {
        effects.add(resId);
    }

    public static synchronized void playEffect(String path, boolean isFile) {
        effects.add(path);
    }

    public static synchronized void preloadEffect(int resId) {
        effects.add(resId);
    }

    public static synchronized void preloadEffect(String path, boolean isFile) {
        effects.add(path);
    }

    public static synchronized void stopEffect(int resId) {
    }

    public static synchronized void stopEffect(String path) {
    }

    public static synchronized void removeEffect(int resId) {
        effects.remove(resId);
    }

    public static synchronized void removeEffect(String path) {
        effects.remove(path);
    }

    public static synchronized void removeAllEffects() {
        effects.clear();
    }

    public static synchronized void setEffectVolume(float volume) {
        effectVolume = volume;
    }

    public static synchronized void setMute(boolean mute) {
        muted = mute;
    }

    public static synchronized boolean isMuted() {
        return muted;
    }
}

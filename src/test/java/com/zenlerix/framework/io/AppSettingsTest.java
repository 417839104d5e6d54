/*
 * Checks AppSettings' sound setting under Robolectric. A load from the app's SharedPreferences
 * gives back only what save wrote there, and sound starts enabled. toggleSound calls soundChange
 * on registered, visible layers, once per toggle. The tests call disposal, then getInstance and
 * load, to read the setting afresh between steps, and they use the file name AppSettings declares.
 */
package com.zenlerix.framework.io;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.selratra.android_isalon.Host;
import com.zenlerix.framework.layers.BaseLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Rules of AppSettings: the sound setting saved and read back; toggleSound tells visible registered layers. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /** A layer that notes each sound change it is told. */
    static class Listener extends BaseLayer {
        /**
         * Each value soundChange received, in call order, so a test checks both how often and with
         * what the layer was told.
         */
        final List<Boolean> heard = new ArrayList<>();

        @Override
        public void soundChange(boolean enabled) {
            heard.add(enabled);
        }
    }

    @Test
    public void soundIsOnUntilSavedOffAndReadBack() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.SETTING_FILE_NAME, 0);
        // Disposing first keeps sound state held from before this test out of the first load.
        AppSettings.getInstance().disposal();
        AppSettings settings = AppSettings.getInstance();
        settings.load(prefs);
        // With nothing saved the sound starts on, and toggleSound returns the new state, here
        // false.
        assertTrue(settings.getSoundEnabled());
        assertFalse(settings.toggleSound());
        settings.disposal();
        settings = AppSettings.getInstance();
        settings.load(prefs);
        assertTrue(settings.getSoundEnabled()); // toggling alone saves nothing
        settings.toggleSound();
        // Only after save does the off state outlast disposal and come back from the next load.
        settings.save(prefs);
        settings.disposal();
        settings = AppSettings.getInstance();
        settings.load(prefs);
        assertFalse(settings.getSoundEnabled());
    }

    @Test
    public void toggleSoundTellsOnlyVisibleRegisteredLayersOnce() throws Exception {
        Host host = new Host(false).launch();
        try {
            AppSettings settings = AppSettings.getInstance();
            Listener visible = new Listener(), hidden = new Listener(), unregistered = new Listener(), left = new Listener();
            hidden.setVisible(false);
            settings.register(visible);
            // The same layer registered twice must still hear one soundChange per toggle, as the
            // two-entry list below shows.
            settings.register(visible);
            settings.register(hidden);
            settings.register(left);
            // A layer unregistered before any toggle hears nothing, just like one never
            // registered.
            settings.unRegister(left);
            settings.toggleSound();
            settings.toggleSound();
            // The first toggle turns sound off and the second turns it back on, so the visible
            // layer hears false, then true.
            assertEquals(List.of(false, true), visible.heard);
            assertTrue(hidden.heard.isEmpty());
            assertTrue(unregistered.heard.isEmpty());
            assertTrue(left.heard.isEmpty());
        } finally {
            host.finish();
        }
    }
}

/*
 * Checks SyntheticalScene, which holds several layers at once, through Probe layers that write
 * each lifecycle call into one list. The tests check the following: a layer is listed and added as
 * a child once, with its z order; removeLayer detaches a layer but drops it from the list only
 * when resources are released; and the main layer can be chosen by layer or by index. They also
 * check that pause, resume and the enabled state reach every listed layer, and that a screen
 * capture reaches the main layer.
 */
package com.zenlerix.framework.scene;

import static org.junit.Assert.*;

import com.selratra.android_isalon.Host;
import com.zenlerix.framework.layers.BaseLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SyntheticalScene: layers listed once in their z order, removed with or without their resources,
 * the main layer, and pause, resume and enabled passed to every listed layer.
 */
@RunWith(RobolectricTestRunner.class)
public class SyntheticalSceneTest {
    private Host h;
    /**
     * Shared by the Probes of one test in call order, so a test compares the whole call sequence;
     * JUnit makes a new test object, and so a new list, per test.
     */
    private final List<String> calls = new ArrayList<>();

    private class Probe extends BaseLayer {
        private final String name;

        Probe(String name) {
            this.name = name;
        }

        @Override
        public void pause() {
            calls.add(name + " pause");
        }

        @Override
        public void resume(boolean lost) {
            calls.add(name + " resume " + lost);
        }

        @Override
        public void onRemoved() {
            calls.add(name + " removed");
        }

        @Override
        public void onReAdd() {
            calls.add(name + " again");
        }

        @Override
        public void completeScreenShot(String path) {
            calls.add(name + " shot " + path);
        }
    }

    @Before
    public void launch() throws Exception {
        h = new Host(false).launch();
    }

    @After
    public void finish() {
        h.finish();
    }

    @Test
    public void layersAreListedOnceInTheirOrder() {
        Probe a = new Probe("a"), b = new Probe("b"), c = new Probe("c");
        // Constructor layers take z orders from their positions, so b is 1. c added at 5 keeps
        // that z. Adding a again only calls onReAdd, with no second entry.
        SyntheticalScene s = new SyntheticalScene(a, b);
        s.addLayer(c, 5);
        s.addLayer(a);
        assertEquals(Arrays.asList(a, b, c), s.layers);
        assertEquals(Arrays.asList(a, b, c), s.getChildren());
        assertEquals(1, b.getZOrder());
        assertEquals(5, c.getZOrder());
        assertEquals(Arrays.asList("a again"), calls);
    }

    @Test
    public void onlyReleasedLayersLeaveTheList() {
        Probe a = new Probe("a"), b = new Probe("b");
        SyntheticalScene s = new SyntheticalScene(a, b);
        s.setMainLayer(b);
        // Removing a without releasing it detaches a but keeps it listed, so pause, resume and
        // setLayersEnabled below still reach it.
        s.removeLayer(a, false);
        assertNull(a.getParent());
        s.onPause();
        s.onResume(true);
        s.setLayersEnabled(false);
        assertFalse(a.isEnabled() || b.isEnabled());
        assertEquals(Arrays.asList("a pause", "b pause", "a resume true", "b resume true"), calls);
        // Removing b with release drops it from the list and calls onRemoved; since b was the main
        // layer, there is then no current layer.
        s.removeLayer(b, true);
        assertEquals(Arrays.asList(a), s.layers);
        assertEquals("b removed", calls.get(4));
        assertNull(s.getCurrentLayer());
        // b is no longer listed and index 1 is past the one-entry list, so both calls leave no
        // current layer; index 0 picks a, which then gets the capture path.
        s.setMainLayer(b);
        s.setMainLayer(1);
        assertNull(s.getCurrentLayer());
        s.setMainLayer(0);
        s.onDirectorScreenCaptured("p.jpg");
        assertEquals("a shot p.jpg", calls.get(5));
    }
}

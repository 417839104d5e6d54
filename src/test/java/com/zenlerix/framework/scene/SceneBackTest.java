/*
 * Checks the order BaseScene follows on the back key. The current layer's onBack is asked first,
 * then the scene's back listener, and only when both decline does the app pop back to the home
 * scene. A custom scene is pushed over the home scene with changeScene. Each step is checked by
 * the running scene and by counters that the layer and listener increment.
 */
package com.zenlerix.framework.scene;

import static org.junit.Assert.*;

import com.selratra.android_isalon.Host;
import com.wiyun.engine.nodes.Director;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.layers.BaseLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of BaseScene's back handling: the current layer, then the listener, may keep it; else popScene. */
@RunWith(RobolectricTestRunner.class)
public class SceneBackTest {

    /** A layer that keeps the back key while keep is set. */
    static class Layer extends BaseLayer {
        /**
         * The value onBack returns, where true keeps the back key in the layer; backs counts how
         * often the layer was asked.
         */
        boolean keep;
        int backs;

        @Override
        public boolean onBack() {
            backs++;
            return keep;
        }
    }

    @Test
    public void backGoesToTheLayerThenTheListenerThenPopsTheScene() throws Exception {
        Host host = new Host(false).launch();
        try {
            host.waitSeconds(2.5f); // past the start-up's own interstitial request
            HomeScene home = (HomeScene) BaseActivity.currentScene;
            BaseScene scene = new BaseScene();
            Layer layer = new Layer();
            scene.currentLayer = layer;
            scene.addChild(layer);
            // Single-element arrays let the lambda count its calls and read a flag changed later,
            // since captured locals must be effectively final.
            int[] asked = { 0 };
            boolean[] listenerKeeps = { true };
            scene.setOnSceneBackListener(() -> {
                asked[0]++;
                return listenerKeeps[0];
            });
            BaseActivity.changeScene(scene);
            assertSame(scene, BaseActivity.currentScene);

            // When the layer keeps the key, the listener is never asked and the scene keeps
            // running.
            layer.keep = true;
            host.back();
            assertEquals(1, layer.backs);
            assertEquals(0, asked[0]);
            assertSame(scene, Director.getInstance().getRunningScene());

            // When the layer declines and the listener keeps the key, the listener is asked once
            // and the scene still runs.
            layer.keep = false;
            host.back();
            assertEquals(1, asked[0]);
            assertSame(scene, Director.getInstance().getRunningScene());

            listenerKeeps[0] = false;
            // Interstitial load lines in the host log are counted before the pop, so the check
            // afterwards sees only the one load added by the resumed home layer.
            int loads = (int) host.log.stream().filter(l -> l.startsWith("service MoPubInterstitial: load")).count();
            host.back();
            assertSame(home, Director.getInstance().getRunningScene());
            assertSame(home, BaseActivity.currentScene);
            // After the pop, only the home scene is left on the scene stack.
            assertEquals(1, BaseActivity.scenes.size());
            // the home layer was resumed (not lost): with ads on it requests an interstitial
            assertEquals(loads + 1, host.log.stream().filter(l -> l.startsWith("service MoPubInterstitial: load")).count());
        } finally {
            host.finish();
        }
    }
}

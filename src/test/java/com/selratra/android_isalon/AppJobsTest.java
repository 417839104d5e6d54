/*
 * Drives the whole app through a Host harness. Host launches the activity and records lines in
 * host.log, such as dialogs shown, intents started, activities shown or closed and service calls.
 * It also offers taps in a 960 x 640 game space, back, menu, pause, resume, screen lock, network
 * switching and simulated waiting. Each test launches through launch(), which first finishes any
 * earlier Host, and tearDown finishes the last one. Checks read the log, the visible nodes, the
 * shared preferences and static state of the app classes. A second launch within one test
 * therefore sees what the first one saved.
 */
package com.selratra.android_isalon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.common.iapv3.util.IapHelper;
import com.android.common.iapv3.util.IapResult;
import com.android.common.iapv3.util.Purchase;
import com.android.common.iapv3.util.TestStore;
import com.flurry.android.FlurryAgent;
import com.selratra.android_isalon.sprite.DecorationSprite;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.scene.HomeScene;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-level jobs, started as the start command starts the app: launch, sound on/off,
 * exit, more games, restore purchases, pause and resume, ads and services.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Product id of the unlock-all package that the restore tests place in the store.
     */
    private static final String UNLOCK_ALL = "com.selratra.android_isalon.billing_unlock_all";
    private Host host;

    @After
    public void tearDown() {
        if (host != null)
            host.finish();
    }

    private void launch() throws Exception {
        if (host != null)
            host.finish();
        // Finishing the old host first keeps one activity alive at a time, so a second launch in a
        // test acts as a fresh start that reads saved state.
        host = new Host(false).launch();
    }

    private String str(int id) {
        return host.activity.getString(id);
    }

    private SharedPreferences prefs() {
        // The preferences file in which the app keeps SOUND_STATUS.
        return host.activity.getSharedPreferences("myCustomSharedPrefs", 0);
    }

    /**
     * Counts log lines that begin with prefix, e.g. dialogs shown or inventory queries, so a test
     * can compare the totals before and after a step.
     */
    private int count(String prefix) {
        int n = 0;
        for (String line : host.log)
            if (line.startsWith(prefix))
                n++;
        return n;
    }

    /**
     * Only a Dialog that is showing counts, so null means that every dialog has been dismissed.
     */
    private Dialog dialog() {
        for (Node n : host.visibleNodes())
            if (n instanceof Dialog && ((Dialog) n).isShowing())
                return (Dialog) n;
        return null;
    }

    /** Taps at x,y (game space) the number of times given, without letting the main looper run. */
    private void tapsWithoutIdle(int times, float x, float y) {
        // The first child of the content view is the drawing surface; the launch test expects it
        // to be 960 x 640.
        View v = ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < times; i++)
            for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
                // Game space has y pointing up, so y is flipped; at 960 x 640 the tap (460, 115)
                // lands at view pixel (460, 525). All events share time t, so the taps arrive
                // before any posted work runs.
                MotionEvent e = MotionEvent.obtain(t, t, action, x * v.getWidth() / 960f, (640 - y) * v.getHeight() / 640f, 0);
                v.dispatchTouchEvent(e);
                e.recycle();
            }
    }

    /** The home screen after the start. */
    @Test
    public void launchShowsTheLoadedHomeScreen() throws Exception {
        launch();
        View surface = ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(960, surface.getWidth());
        assertEquals(640, surface.getHeight());
        assertTrue(Director.getInstance().getRunningScene() instanceof HomeScene);
        for (String category : InAppBilling.getCategoryNamesFromXML())
            assertFalse(category, BaseApplication.type_icons.get(category).isEmpty());
        // Nine categories, and the loop above proves that each one has a non-empty icon list.
        assertEquals(9, BaseApplication.type_icons.size());
        // 30 colours from rgb.xml, tinted icons in front of the 3 polish icons
        assertEquals(30, NailApplication.RGB.size());
        List<Texture2D> polish = BaseApplication.type_icons.get("nailpolish");
        assertEquals(33, polish.size());
        for (int i = 0; i < 30; i++) {
            float[] rgb = NailApplication.RGB.get(i);
            Bitmap b = polish.get(i).getBitmap();
            assertEquals(Color.rgb((int) rgb[0], (int) rgb[1], (int) rgb[2]), b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
        }
        // Index 30 holds the first untinted icon, so the tinted copies fill 0..29.
        assertEquals("images/iconlists/icon_nailpolish/icon_nailpolish0.png", polish.get(30).getName());
        assertNotNull(host.shown("ui02_menu"));
        // The loading sprite must be gone once the home screen is up.
        assertNull(host.shown("loading_test"));
        assertNotNull(host.shown("ui02_play"));
        assertNotNull(host.shown("ui02_more_games"));
        assertNotNull(host.shown("ui02_restore_pucrhases"));
        List<Node> stars = new ArrayList<>();
        List<Float> turns = new ArrayList<>();
        for (Node n : host.visibleNodes())
            if (n instanceof Sprite && "ui02_xing".equals(((Sprite) n).getTexture().getName())) {
                stars.add(n);
                turns.add(n.getRotation());
            }
        // Six star sprites, each of which must have turned after half a second of simulated time.
        assertEquals(6, stars.size());
        host.waitSeconds(0.5f);
        for (int i = 0; i < 6; i++)
            assertNotEquals(turns.get(i), stars.get(i).getRotation(), 0.01f);
        assertTrue(NailActivity.music_home.isPlaying());
        // Billing set-up and the start-up restore have both finished by the end of the launch.
        assertTrue(BaseActivity.isIabSetupFinished);
        assertTrue(BaseActivity.restoreFinish);
        // the local store is empty, so the start-up restore asked the store
        assertTrue(host.log.contains("service IapHelper: inventory query: 0 owned"));
    }

    /** The options menu flips the sound; saved when the home layer leaves, read at the next start. */
    @Test
    public void soundMenuFlipsSavesAndIsReadAtTheNextStart() throws Exception {
        launch();
        host.menu();
        // The first menu press turns sound off: the setting becomes false and the home music
        // stops.
        assertTrue(host.log.contains("menu item chosen: " + str(R.string.str_soundOff)));
        assertFalse(AppSettings.getInstance().getSoundEnabled());
        assertTrue(NailActivity.music_home.isStopped());
        host.menu();
        assertTrue(host.log.contains("menu item chosen: " + str(R.string.str_soundOn)));
        assertTrue(NailActivity.music_home.isPlaying());
        // The third press turns sound off again; the preferences stay untouched until the home
        // layer leaves.
        host.menu();
        assertFalse(prefs().contains("SOUND_STATUS"));
        host.tap(540, 255); // Play: the home layer leaves
        // Leaving the home layer writes the current setting, false.
        assertFalse(prefs().getBoolean("SOUND_STATUS", true));
        // Ten seconds let the game scene come up, with the sound-off icon and silent game music.
        host.waitSeconds(10);
        assertNotNull(host.shown("ui02_music_off_1"));
        assertFalse(NailActivity.music_game.isPlaying());
        // In the game, the menu turns sound back on, but nothing is saved here.
        host.menu();
        assertNotNull(host.shown("ui02_music_on"));
        assertTrue(NailActivity.music_game.isPlaying());

        launch();
        // The second launch reads the false written when the home layer left, not the later switch
        // to on in the game.
        assertFalse(AppSettings.getInstance().getSoundEnabled());
        assertFalse(NailActivity.music_home.isPlaying());
        host.menu();
        assertTrue(host.log.contains("menu item chosen: " + str(R.string.str_soundOn)));
        assertTrue(NailActivity.music_home.isPlaying());
    }

    /** Back asks to exit; back on the dialog and No keep the app; Yes saves and ends it. */
    @Test
    public void backAsksToExitAndYesSavesBeforeEnding() throws Exception {
        launch();
        host.menu(); // sound off, not saved yet
        host.back();
        // The exit dialog lists the message, title, No and Yes, joined by " | ".
        assertTrue(host.log.contains("dialog shown: " + str(R.string.exit_message) + " | " + str(R.string.exit_title)
                + " | " + str(R.string.alert_dialog_no) + " | " + str(R.string.alert_dialog_yes)));
        // Back while the dialog shows closes it and keeps the app.
        host.back();
        assertNull(dialog());
        host.back();
        host.tap(host.dialogButton(str(R.string.alert_dialog_no)));
        assertNull(dialog());
        assertTrue(Director.getInstance().getRunningScene() instanceof HomeScene);
        // Two dialogs were shown, one closed by back and one by No, and the sound switch is still
        // unsaved.
        assertEquals(2, count("dialog shown: "));
        assertFalse(prefs().contains("SOUND_STATUS"));
        host.back();
        // While trapped, the exit arrives as a Host.ExitCalled that may be wrapped in other
        // exceptions, so the catch walks the cause chain; untrapExit in finally restores exit for
        // later tests.
        Host.trapExit();
        try {
            host.tap(host.dialogButton(str(R.string.alert_dialog_yes)));
            fail("the app did not end");
        } catch (RuntimeException e) {
            Throwable t = e;
            while (!(t instanceof Host.ExitCalled))
                t = t.getCause();
            assertEquals("System.exit(0)", t.getMessage());
        } finally {
            Host.untrapExit();
        }
        // Yes saved the sound setting before the app ended.
        assertFalse(prefs().getBoolean("SOUND_STATUS", true));
    }

    /** More games opens the page built from the device; back goes back in the page, then closes. */
    @Test
    public void moreGamesOpensThePageAndBackCloses() throws Exception {
        launch();
        host.tap(690, 115);
        // The expected page address is built from the device id, the model with spaces turned into
        // underscores, and the system release.
        String url = "https://services.selratra.com/more/android_isalon/en/" + Host.DEVICE_ID + "/?model="
                + Build.MODEL.replace(' ', '_') + "&sysVer=" + Build.VERSION.RELEASE
                + "&bundleVer=1.0&bundleID=com.selratra.android_isalon&platform=32";
        assertTrue(host.log.contains("intent started: com.zenlerix.framework.app.base.MoreGamesActivity"));
        assertTrue(host.log.contains("activity shown: MoreGamesActivity, page " + url));
        WebView web = host.moreGames().findViewById(R.id.more_game_view);
        // the page's history after a link was followed
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory("https://services.selratra.com/more/other");
        // The first back steps back in the page history to the start address and keeps the
        // activity open.
        host.back();
        assertNotNull(host.moreGames());
        assertEquals(url, web.getUrl());
        // With no history left, back closes the activity.
        host.back();
        assertNull(host.moreGames());
        assertTrue(host.log.contains("activity closed: MoreGamesActivity"));
    }

    /** Nothing owned; two quick taps give one query and one dialog; without network a notice. */
    @Test
    public void restoreWithNothingOwnedTappedTwiceThenWithoutNetwork() throws Exception {
        launch();
        // The queries already made at launch are the baseline.
        int queries = count("service IapHelper: inventory query");
        // Two taps on Restore before the looper runs must still give only one query and one
        // dialog.
        tapsWithoutIdle(2, 460, 115);
        host.waitSeconds(0.5f);
        assertEquals(queries + 1, count("service IapHelper: inventory query"));
        assertEquals(1, count("dialog shown: "));
        assertTrue(host.log.contains("dialog shown: " + str(R.string.restore_no_data) + " | " + str(R.string.alert_dialog_yes)));
        host.tap(host.dialogButton(str(R.string.alert_dialog_yes)));
        assertNull(dialog());
        // Offline, a tap shows the network notice and makes no query.
        host.net(false);
        host.tap(460, 115);
        assertEquals(queries + 1, count("service IapHelper: inventory query"));
        assertTrue(host.log.contains("dialog shown: " + str(R.string.str_networkclose) + " | " + str(R.string.alert_dialog_yes)));
    }

    /** An owned unlock-all is restored, turns the ads off, and is read from the local store at the next start. */
    @Test
    public void restoreOfAnOwnedPurchaseUnlocksAndIsKept() throws Exception {
        launch();
        // The purchase is added after launch, so the start-up restore did not see it.
        TestStore.addOwnedPurchase(new Purchase(UNLOCK_ALL));
        host.tap(460, 115);
        assertTrue(host.log.contains("dialog shown: " + str(R.string.restore_success) + " | " + str(R.string.alert_dialog_yes)));
        for (String category : InAppBilling.getCategoryNamesFromXML())
            assertTrue(category, InAppBilling.getCategory(category).isAllFree());
        assertFalse(InAppBilling.isShowADs());
        // With ads off, pause and resume load no interstitial.
        int loads = count("service MoPubInterstitial: load");
        host.pause();
        host.resume();
        assertEquals(loads, count("service MoPubInterstitial: load"));

        launch();
        // count reads the new host's log, so this checks this launch alone.
        assertEquals(0, count("service IapHelper: inventory query")); // read from the local store
        assertTrue(InAppBilling.getCategory("bg").isAllFree());
        assertFalse(InAppBilling.isShowADs());
    }

    /** The store answers the restore with an error: restore_faild; a later answer shows nothing. */
    @Test
    public void restoreWhoseQueryFailsSaysSo() throws Exception {
        launch();
        // One tap without idling leaves the restore waiting; the query answer is then delivered by
        // hand, with error code 6 and no inventory.
        tapsWithoutIdle(1, 460, 115);
        InAppBilling.getInstance().onQueryInventoryFinished(new IapResult(6, IapHelper.getResponseDesc(6)), null);
        host.waitSeconds(0.5f);
        // Only the failure dialog appears.
        assertEquals(1, count("dialog shown: "));
        assertTrue(host.log.contains("dialog shown: " + str(R.string.restore_faild) + " | " + str(R.string.alert_dialog_yes)));
    }

    /**
     * In the game, pausing pauses the Director and the game music; resuming on a locked screen
     * waits for the unlock, then resumes them, requests an interstitial and restores the finger's
     * decoration.
     */
    @Test
    public void pauseAndResumeWaitForTheUnlock() throws Exception {
        launch();
        // Play, wait for the game, then paint the middle finger and put a decoration on it.
        host.tap(540, 255);
        host.waitSeconds(10);
        host.tap(915, 455); // polish
        host.tap(496, 590); // middle finger
        host.waitSeconds(1);
        host.tap(230, 20);
        host.tap(700, 250); // this finger
        host.waitSeconds(1);
        // Keeps the last DecorationSprite found among the visible nodes.
        DecorationSprite decoration = null;
        for (Node n : host.visibleNodes())
            if (n instanceof DecorationSprite)
                decoration = (DecorationSprite) n;
        // Its texture before the pause, used to tell later whether the resume redrew it.
        Texture2D drawn = decoration.getTexture();
        int loads = count("service MoPubInterstitial: load");
        host.pause();
        assertTrue(Director.getInstance().isPaused());
        assertTrue(NailActivity.music_game.isPause());
        host.lock(true);
        // Resuming on a locked screen must change nothing: still paused, the same texture and no
        // interstitial load.
        host.resume();
        host.waitSeconds(0.5f);
        assertTrue(Director.getInstance().isPaused());
        assertTrue(NailActivity.music_game.isPause());
        assertSame(drawn, decoration.getTexture());
        assertEquals(loads, count("service MoPubInterstitial: load"));
        // The unlock completes the resume: the Director and the music run, the decoration gets a
        // new texture and exactly one interstitial load is requested.
        host.lock(false);
        host.waitSeconds(0.5f);
        assertFalse(Director.getInstance().isPaused());
        assertTrue(NailActivity.music_game.isPlaying());
        assertNotSame(drawn, decoration.getTexture());
        assertEquals(loads + 1, count("service MoPubInterstitial: load"));
    }

    /** The tablet interstitial, GCM at start, Flurry after the restore, the news blast on resume. */
    @Test
    public void servicesAreStartedAndContinued() throws Exception {
        launch();
        // The test device counts as a tablet, so the tablet ad unit is the one chosen.
        assertTrue(NailActivity.isTablet(host.activity));
        assertEquals("YOUR_MOPUB_TABLET_AD_UNIT_ID", MoPubViewFull.getInstance().getInterstitial().getAdUnitId());
        assertTrue(host.log.contains("service GCMInstance: registered, sender " + str(R.string.gcm_sendID)));
        // Within 2.5 s the analytics session has started, and it was logged after the start-up
        // inventory query.
        host.waitSeconds(2.5f);
        assertEquals(str(R.string.flurry_id), FlurryAgent.getKey());
        String flurry = "service FlurryAgent: session started, key " + str(R.string.flurry_id);
        assertTrue(host.log.indexOf("service IapHelper: inventory query: 0 owned") < host.log.indexOf(flurry));
        int news = count("service NewsBlast: continued");
        host.pause();
        host.resume();
        // Each resume continues the news service once.
        assertEquals(news + 1, count("service NewsBlast: continued"));
    }
}

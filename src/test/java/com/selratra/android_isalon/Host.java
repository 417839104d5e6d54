package com.selratra.android_isalon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.common.iapv3.util.TestStore;
import com.flurry.android.FlurryAgent;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.base.MoreGamesActivity;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.AndroidAudio;
import com.zenlerix.framework.audio.Music;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.layers.BaseHomeLayer;
import com.zenlerix.framework.sprtite.extend.DynamicSpriteFactory;
import com.zenlerix.framework.util.TextureManagerUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the host's part for the game under Robolectric, as Android would: starts the app in a fresh
 * "process", lets the main looper run (the engine stand-in draws its frames there), and turns the
 * user's commands (taps in the game's 960x640 space, drags, keys, the options menu, going to the
 * background, the network) into real events. It reports each activity or intent started and each
 * dialog shown, and dumps what the running scene shows.
 */
public class Host {

    /** Thrown instead of ending the JVM when the app calls System.exit. */
    public static class ExitCalled extends SecurityException {
        public ExitCalled(int status) {
            super("System.exit(" + status + ")");
        }
    }

    public final List<String> log = new ArrayList<>();
    public ActivityController<NailActivity> controller;
    public NailActivity activity;
    private final boolean echo;
    private ActivityController<MoreGamesActivity> moreGames;
    private final Map<Dialog, Boolean> reported = new IdentityHashMap<>();
    /** The tags the stand-ins for billing, ads, analytics and push log under. */
    private static final List<String> SERVICES = Arrays.asList("IapHelper", "FlurryAgent", "MoPubInterstitial",
            "GCMInstance", "NewsBlast");
    private int logsSeen;
    public static final String DEVICE_ID = "5e7a1c0d3b9f2a64";

    public Host(boolean echo) {
        this.echo = echo;
    }

    /**
     * Lets System.exit end nothing but the commands: the app's exit is reported as ExitCalled.
     * untrapExit() must follow, or the test JVM can't end.
     */
    @SuppressWarnings("removal")
    public static void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
    }

    @SuppressWarnings("removal")
    public static void untrapExit() {
        System.setSecurityManager(null);
    }

    /**
     * Robolectric keeps one class loader for every test, while Android gives each start a new
     * process: this clears what a new process would start without.
     */
    public static void newProcess() throws ReflectiveOperationException {
        Director.getInstance().end();
        BaseActivity.scenes.clear();
        BaseActivity.currentScene = null;
        BaseActivity.restoreFinish = false;
        BaseActivity.isIabSetupFinished = false;
        if (InAppBilling.getInstance() != null)
            InAppBilling.getInstance().disposal();
        setStatic(InAppBilling.class, "flagADs", true);
        AppSettings.getInstance().disposal();
        setStatic(AndroidAudio.class, "mInstance", null);
        setStatic(BaseHomeLayer.class, "count", 0);
        BaseHomeLayer.isRestoreClicked = false;
        DynamicSpriteFactory.instance = null;
        NailActivity.isAdShow = true;
        NailApplication.RGB = null;
        BaseApplication.type_icons = null;
        TestStore.empty();
        FlurryAgent.reset();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts the app as the launcher would and waits until the home screen is ready. */
    public Host launch() throws Exception {
        newProcess();
        logsSeen = ShadowLog.getLogs().size();
        // Each track is an hour long: Robolectric's player doubles its queued events at every loop.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // The device's id; a device also answers it under Settings.System, where the app reads it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, NailActivity.class), 0);
        // The device's task list: this app's task on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, NailActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Activity.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
        controller = Robolectric.buildActivity(NailActivity.class);
        activity = controller.get();
        activity.setRequestedOrientation(info.screenOrientation);
        controller.create();
        TextureManagerUtil.getInstance().assets = activity.getAssets();
        controller.start().postCreate(null).resume().visible();
        for (int i = 0; i < 400 && !(NailApplication.RGB != null && BaseActivity.restoreFinish); i++) {
            Thread.sleep(5);
            step(50);
        }
        if (NailApplication.RGB == null)
            throw new IllegalStateException("the home screen did not finish loading");
        report();
        return this;
    }

    public void say(String line) {
        log.add(line);
        if (echo)
            System.out.println(line);
    }

    /** Runs the main looper for ms of game time, in frame-sized steps. */
    private void step(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public void waitSeconds(float seconds) {
        for (long left = (long) (seconds * 1000); left > 0; left -= 100) {
            step(Math.min(100, left));
            report();
        }
    }

    // ----- input -----

    private View surface() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A point of the game's space (origin bottom-left) in the surface view's pixels. */
    private float[] toView(float x, float y) {
        WYSize base = Director.getInstance().getWindowSize();
        View v = surface();
        return new float[] { x * v.getWidth() / base.width, (base.height - y) * v.getHeight() / base.height };
    }

    private void touch(long down, int action, float x, float y) {
        float[] p = toView(x, y);
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p[0], p[1], 0);
        surface().dispatchTouchEvent(e);
        e.recycle();
    }

    public void tap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        step(40);
        touch(down, MotionEvent.ACTION_UP, x, y);
        step(40);
        report();
    }

    /** Taps the centre of a node as it is on the screen. */
    public void tap(Node node) {
        WYRect r = node.getBoundingBoxOnScreen();
        tap(r.origin.x + r.size.width / 2, r.origin.y + r.size.height / 2);
    }

    public void drag(float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            step(20);
            touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(down, MotionEvent.ACTION_UP, x2, y2);
        step(40);
        report();
    }

    /** The back key, to the activity on top. */
    public void back() {
        Activity top = moreGames != null ? moreGames.get() : activity;
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        step(40);
        if (moreGames != null && moreGames.get().isFinishing()) {
            say("activity closed: " + MoreGamesActivity.class.getSimpleName());
            moreGames.pause().stop().destroy();
            moreGames = null;
            controller.restart().resume();
        }
        report();
    }

    /** Opens the options menu and chooses its item. */
    public void menu() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        MenuItem item = menu.getItem(0);
        say("menu item chosen: " + item.getTitle());
        activity.onOptionsItemSelected(item);
        step(40);
        report();
    }

    /** The app goes to the background. */
    public void pause() {
        controller.pause().stop();
        say("app in the background");
    }

    /** The app comes back to the front. */
    public void resume() {
        controller.restart().resume();
        say("app in the front");
        step(40);
        report();
    }

    /** Locks or unlocks the screen; unlocking sends the USER_PRESENT broadcast as the device does. */
    public void lock(boolean locked) {
        shadowOf((KeyguardManager) activity.getSystemService(Activity.KEYGUARD_SERVICE)).setinRestrictedInputMode(locked);
        if (!locked)
            activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        say("screen " + (locked ? "locked" : "unlocked"));
        step(40);
        report();
    }

    public void net(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        say("network " + (on ? "on" : "off"));
    }

    /** Ends the app as Android would when its task is closed. */
    public void finish() {
        if (moreGames != null)
            moreGames.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    // ----- reports -----

    /** Prints the activities and intents started and the dialogs shown since the last report. */
    public void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++)
            if (SERVICES.contains(logs.get(logsSeen).tag))
                say("service " + logs.get(logsSeen).tag + ": " + logs.get(logsSeen).msg);
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            say("intent started: " + describe(intent));
            if (intent.getComponent() != null
                    && MoreGamesActivity.class.getName().equals(intent.getComponent().getClassName()))
                openMoreGames(intent);
        }
        Scene scene = Director.getInstance().getRunningScene();
        if (scene == null)
            return;
        List<Dialog> showing = new ArrayList<>();
        collectDialogs(scene, showing);
        reported.keySet().retainAll(showing);
        for (Dialog d : showing)
            if (reported.put(d, true) == null)
                say("dialog shown: " + String.join(" | ", texts(d)));
    }

    private void collectDialogs(Node node, List<Dialog> out) {
        if (node instanceof Dialog && ((Dialog) node).isShowing())
            out.add((Dialog) node);
        for (Node child : node.getChildren())
            collectDialogs(child, out);
    }

    /** The label texts under a node, in drawing order. */
    public static List<String> texts(Node node) {
        List<String> out = new ArrayList<>();
        if (node instanceof Label)
            out.add(((Label) node).getText());
        for (Node child : node.getChildren())
            out.addAll(texts(child));
        return out;
    }

    private static String describe(Intent intent) {
        StringBuilder b = new StringBuilder();
        if (intent.getComponent() != null)
            b.append(intent.getComponent().getClassName()).append(' ');
        if (intent.getAction() != null)
            b.append("action=").append(intent.getAction()).append(' ');
        if (intent.getData() != null)
            b.append("data=").append(intent.getData()).append(' ');
        if (intent.getType() != null)
            b.append("type=").append(intent.getType()).append(' ');
        Bundle extras = intent.getExtras();
        if (extras != null)
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                b.append(key).append('=').append(value instanceof Intent ? "{" + describe((Intent) value) + "}" : value)
                        .append(' ');
            }
        return b.toString().trim();
    }

    private void openMoreGames(Intent intent) {
        controller.pause().stop();
        moreGames = Robolectric.buildActivity(MoreGamesActivity.class, intent).setup();
        WebView web = moreGames.get().findViewById(R.id.more_game_view);
        say("activity shown: " + MoreGamesActivity.class.getSimpleName() + ", page " + shadowOf(web).getLastLoadedUrl());
    }

    public MoreGamesActivity moreGames() {
        return moreGames == null ? null : moreGames.get();
    }

    /** The running scene's visible nodes, one a line, indented by depth. */
    public String dump() {
        StringBuilder b = new StringBuilder("music: home " + state(NailActivity.music_home) + ", game "
                + state(NailActivity.music_game) + "; sound " + (AppSettings.getInstance().getSoundEnabled() ? "on" : "off") + "\n");
        Scene scene = Director.getInstance().getRunningScene();
        if (scene != null)
            dump(scene, 0, b);
        return b.toString();
    }

    private static String state(Music music) {
        return music.isPlaying() ? "playing" : music.isPause() ? "paused" : music.isStopped() ? "stopped" : "not started";
    }

    private static void dump(Node node, int depth, StringBuilder b) {
        if (!node.isVisible())
            return;
        WYRect r = node.getBoundingBoxOnScreen();
        Class<?> c = node.getClass();
        b.append("  ".repeat(depth)).append(c.isAnonymousClass() ? c.getSuperclass().getSimpleName() : c.getSimpleName());
        if (node.getTag() >= 0)
            b.append(" tag=").append(node.getTag());
        Texture2D tex = node instanceof Button ? ((Button) node).getTexture()
                : node instanceof Sprite ? ((Sprite) node).getTexture() : null;
        if (tex != null)
            b.append(" tex=").append(tex.getName());
        b.append(String.format(" at %.0f,%.0f size %.0fx%.0f", r.origin.x, r.origin.y, r.size.width, r.size.height));
        if (node instanceof Button && ((Button) node).isFocused())
            b.append(" focused");
        if (!node.isEnabled())
            b.append(" disabled");
        if (node instanceof Label)
            b.append(" \"").append(((Label) node).getText()).append('"');
        b.append('\n');
        for (Node child : node.getChildren())
            dump(child, depth + 1, b);
    }

    // ----- looking things up (for the tests) -----

    /** The visible nodes of the running scene, in drawing order. */
    public List<Node> visibleNodes() {
        List<Node> out = new ArrayList<>();
        Scene scene = Director.getInstance().getRunningScene();
        if (scene != null)
            collectVisible(scene, out);
        return out;
    }

    private static void collectVisible(Node node, List<Node> out) {
        if (!node.isVisible())
            return;
        out.add(node);
        for (Node child : node.getChildren())
            collectVisible(child, out);
    }

    /** The top-most visible node that shows a texture of that name, or null. */
    public Node shown(String textureName) {
        Node found = null;
        for (Node n : visibleNodes()) {
            Texture2D tex = n instanceof Button ? ((Button) n).getTexture() : n instanceof Sprite ? ((Sprite) n).getTexture() : null;
            if (tex != null && textureName.equals(tex.getName()))
                found = n;
        }
        return found;
    }

    /** The showing dialog's button whose label reads text. */
    public Button dialogButton(String text) {
        List<Node> nodes = visibleNodes();
        for (Node l : nodes)
            if (l instanceof Label && text.equals(((Label) l).getText())) {
                WYRect lr = l.getBoundingBoxOnScreen();
                float x = lr.origin.x + lr.size.width / 2, y = lr.origin.y + lr.size.height / 2;
                for (Node b : nodes)
                    if (b instanceof Button && b.getParent() == l.getParent() && b.getBoundingBoxOnScreen().containsPoint(x, y))
                        return (Button) b;
            }
        throw new AssertionError("no dialog button " + text + " in\n" + dump());
    }

    /** The last line reported, or "". */
    public String last() {
        return log.isEmpty() ? "" : log.get(log.size() - 1);
    }
}

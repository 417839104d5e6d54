/*
 * Robolectric tests that drive the decoration screen through GameBase's helpers and Host, one test
 * per job. All but the first start with play(), which launches the app, taps Play and waits out
 * the washing scene. Each test taps fixed points of the 960x640 game space and then checks what
 * the running scene shows: visible textures by name, dialog label texts, lines in Host's log, or
 * fields of the OperateLayer and its SingleFingerLayer. press() waits a second after each tap, so
 * menus have finished sliding before the next check. The Host in h is made per test and finished
 * by GameBase's @After.
 */
package com.selratra.android_isalon;

import static org.junit.Assert.*;

import android.net.Uri;

import com.android.common.iapv3.util.Purchase;
import com.android.common.iapv3.util.TestStore;
import com.selratra.android_isalon.layer.MyPopLayer;
import com.selratra.android_isalon.layer.SingleFingerLayer;
import com.selratra.android_isalon.sprite.DecorationSprite;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.scene.HomeScene;
import com.zenlerix.framework.scene.SyntheticalScene;
import com.zenlerix.framework.sprtite.extend.DaubSprite;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.sprtite.extend.ShadeSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** One test per game-screen job, each as the user does it. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest extends GameBase {

    /**
     * One suffix per nail, so a set is five files: for the prefix "images/handnail/handnail0",
     * showsAll needs handnail0_a.png through handnail0_e.png all on view.
     */
    private static final String[] SUFFIX = { "_a", "_b", "_c", "_d", "_e" };

    /**
     * Stops at the first texture that is not shown, so it is true only when the whole set of five
     * is visible.
     */
    private boolean showsAll(String prefix) {
        for (String s : SUFFIX)
            if (!shows(prefix + s + ".png"))
                return false;
        return true;
    }

    @Test
    public void playWashesTheHandThenShowsTheDecorationScreen() throws Exception {
        // Launches by hand instead of calling play(), so the washing scene can be checked part way
        // through; the waits here add to 1 + 5.2 + 1.2 + 2.6 = 10 s, the same as play().
        h = new Host(false).launch();
        h.tap(540, 255);
        h.waitSeconds(1);
        assertTrue(shows("washing_bg"));
        Node hand = h.shown("hand");
        assertTrue(hand.getPositionY() < 620);
        h.waitSeconds(5.2f);
        assertEquals(620, hand.getPositionY(), 0.01);
        // get(0) fails the test if no ProgressTimer is on view at 6.2 s; 1.2 s later none is left.
        ProgressTimer drop = all(ProgressTimer.class).get(0);
        assertTrue(drop.getPositionY() < 350);
        assertEquals(0, drop.getPercentage(), 0.01);
        h.waitSeconds(1.2f);
        assertTrue(shows("towel"));
        assertTrue(all(ProgressTimer.class).isEmpty());
        h.waitSeconds(2.6f);
        assertTrue(shows("images/bg/bg0.jpg"));
        // Each texture is passed as the assertion message, so a failure names the missing button.
        for (String b : new String[] { "bracelet", "nail_sleeve", "pattern", "nail", "pressedpowder", "bg",
                "nailpolish", "ringbox", "diamond", "cleaner", "back_1", "save", "kongjian", "music_on" })
            assertTrue(b, shows("ui02_" + b));
        assertTrue(shows("images/hand/hand0.png"));
        assertTrue(showsAll("images/handnail/handnail0"));
        assertFalse(shows("towel"));
        assertTrue(NailActivity.music_game.isPlaying());
        assertFalse(NailActivity.music_home.isPlaying());
    }

    @Test
    public void categoryButtonOpensAndClosesItsMenu() throws Exception {
        play();
        h.tap(BRACELET[0], BRACELET[1]);
        h.waitSeconds(0.2f);
        // At 0.2 s the menu frame's bottom edge is still between -110 and 0, so it is sliding in;
        // at 1.2 s it rests at 0.
        float y = h.shown("ui02_kuang").getBoundingBoxOnScreen().origin.y;
        assertTrue(y > -110 && y < 0);
        h.waitSeconds(1);
        assertEquals(0, h.shown("ui02_kuang").getBoundingBoxOnScreen().origin.y, 0.01);
        assertTrue(shows("ui02_bracelet_1"));
        for (int i = 0; i < 3; i++)
            assertTrue(shows("images/iconlists/icon_bracelet/icon_bracelet" + i + ".png"));
        // The lock sprite is a child of the third icon, so bracelet item 2 is locked while items 0
        // and 1 are not.
        assertSame(h.shown("images/iconlists/icon_bracelet/icon_bracelet2.png"), h.shown("ui02_lock").getParent());
        // Choosing another category swaps the icon list and moves the "_1" texture from the old
        // button to the new one; pressing the open category again closes the menu and a third
        // press opens it again.
        press(RING);
        assertTrue(shows("images/iconlists/icon_ring/icon_ring0.png"));
        assertFalse(shows("images/iconlists/icon_bracelet/icon_bracelet0.png"));
        assertTrue(shows("ui02_ringbox_1") && shows("ui02_bracelet"));
        press(RING);
        assertFalse(shows("ui02_kuang"));
        assertTrue(shows("ui02_ringbox"));
        press(RING);
        assertTrue(shows("ui02_kuang"));
    }

    @Test
    public void backgroundItemsChangeTheBackground() throws Exception {
        play();
        press(BG);
        // item(i) taps x = 110 + 120 * i at y 20, so item(1) is at 230 and item(0) at 110.
        item(1);
        assertTrue(shows("images/bg/bg1.jpg"));
        item(0);
        assertTrue(shows("images/bg/bg0.jpg"));
        assertFalse(shows("images/bg/bg1.jpg"));
    }

    @Test
    public void handItemChangesTheHandAndTheSingleFinger() throws Exception {
        play();
        press(HAND);
        item(1);
        assertTrue(shows("images/hand/hand1.png"));
        assertFalse(shows("images/hand/hand0.png"));
        finger(PATTERN, 2);
        assertTrue(shows("images/finger/finger1.png"));
        press(HAND);
        item(0);
        assertTrue(shows("images/hand/hand0.png"));
        finger(PATTERN, 2);
        assertTrue(shows("images/finger/finger0.png"));
    }

    @Test
    public void braceletAndRingAreReplacedByTheNextChoice() throws Exception {
        play();
        press(BRACELET);
        item(0);
        assertTrue(shows("images/bracelet/bracelet0.png"));
        item(1);
        assertTrue(shows("images/bracelet/bracelet1.png"));
        assertFalse(shows("images/bracelet/bracelet0.png"));
        press(RING);
        item(1);
        item(0);
        assertTrue(shows("images/ring/ring0.png") && shows("images/bracelet/bracelet1.png"));
        assertFalse(shows("images/ring/ring1.png"));
    }

    @Test
    public void nailShapeClipsTheNailsAndAsksOnceTheyAreDecorated() throws Exception {
        play();
        press(NAIL);
        // Same point as item(1), but with only a 0.5 s wait, so the clipper and the old nails can
        // be seen mid-animation.
        h.tap(230, 20);
        h.waitSeconds(0.5f);
        // The clipper may show either texture at this moment, so whichever is on view is taken.
        Node clipper = shows("nailclipper0") ? h.shown("nailclipper0") : h.shown("nailclipper1");
        assertTrue(showsAll("images/handnail/handnail0"));
        h.waitSeconds(2);
        assertTrue(showsAll("images/handnail/handnail1"));
        assertFalse(clipper.isVisible() || shows("images/handnail/handnail0_a.png"));
        // 661 is FINGER[4]'s x, so the clipper ends 42 to the right of the fifth nail, hidden.
        assertEquals(661 + 42, clipper.getPositionX(), 0.01);
        finger(PATTERN, 2);
        item(0);
        press(ONE);
        assertEquals(1, all(DecorationSprite.class).size());
        // Once a finger holds a decoration, the nail button asks first; no keeps the decoration
        // and leaves the menu closed, yes removes every DecorationSprite and opens the menu.
        press(NAIL);
        assertTrue(dialog().contains(s(R.string.change_nail_style)));
        no();
        assertEquals(1, all(DecorationSprite.class).size());
        assertFalse(shows("ui02_kuang"));
        press(NAIL);
        yes();
        assertTrue(all(DecorationSprite.class).isEmpty());
        item(0);
        h.waitSeconds(2);
        assertTrue(showsAll("images/handnail/handnail0"));
    }

    @Test
    public void sleevesAreConfirmedThenShownOverTheNails() throws Exception {
        play();
        press(SLEEVE);
        // The sleeve button also asks before opening; no leaves its menu closed.
        assertTrue(dialog().contains(s(R.string.apply_nail_stickers)));
        no();
        assertFalse(shows("ui02_kuang"));
        press(SLEEVE);
        yes();
        assertTrue(shows("images/iconlists/icon_suit/icon_suit0.png"));
        item(0);
        assertTrue(showsAll("images/suit/suit0"));
        item(1);
        assertTrue(showsAll("images/suit/suit1"));
        // Choosing set 1 hides both sleeve set 0 and the plain nails.
        assertFalse(shows("images/suit/suit0_a.png") || shows("images/handnail/handnail0_a.png"));
    }

    @Test
    public void nailArtGoesOnOneFingerOrOnAll() throws Exception {
        play();
        // Without a category chosen, tapping a finger does not open the single-finger view.
        press(FINGER[2]);
        assertFalse(single().isVisible());
        press(PATTERN);
        // With pattern chosen, one ui02_tap mark shows on each of the five fingers.
        assertEquals(5, count("ui02_tap"));
        press(FINGER[2]);
        assertTrue(shows("images/finger/finger0.png") && shows("images/nailshape/nailshape0.png"));
        item(1);
        // SingleFingerLayer.PATTERN is the child tag under which the chosen pattern sits in that
        // finger's container.
        ShadeSprite pattern = (ShadeSprite) single().decorationContainer[2].getChild(SingleFingerLayer.PATTERN);
        assertEquals("images/pattern/pattern1.png", pattern.getSrc_tex().getName());
        press(ONE);
        assertFalse(single().isVisible());
        DecorationSprite d = operate().decoration_fingers[2];
        assertSame(single().decorationContainer[2], d.src);
        // 496 is FINGER[2]'s x, so the decoration sits 10 to its right.
        assertEquals(506, d.getPositionX(), 0.01);
        assertEquals(1, all(DecorationSprite.class).size());
        finger(JEWEL, 0);
        item(0);
        assertTrue(shows("images/jewel/jewel0.png") && shows("ui02_option"));
        // ALL copies finger 0's container onto every finger: the count is 5, not 6, so finger 2's
        // pattern decoration is replaced rather than kept.
        press(ALL);
        assertEquals(5, all(DecorationSprite.class).size());
        for (int i = 0; i < 5; i++) {
            assertSame(single().decorationContainer[0], operate().decoration_fingers[i].src);
            assertEquals(1, single().jewelsBean[i].getSprites().size());
        }
    }

    /**
     * Two polish strokes on finger 1 with items 3 and 4; the delete button appears after the first
     * stroke.
     */
    @Test
    public void deleteCancelsTheNewestStroke() throws Exception {
        play();
        finger(POLISH, 1);
        item(3);
        h.drag(470, 400, 500, 500);
        assertTrue(shows("ui02_delete"));
        item(4);
        h.drag(470, 400, 500, 500);
        MKSprite box = single().decorationContainer[1];
        DaubSprite second = single().daubBeans[1].getSprites().get(1);
        // Delete takes the newest stroke first; once both are gone the button hides, and a further
        // delete on the empty box changes nothing.
        press(DELETE);
        assertNull(second.getParent());
        assertEquals(1, box.getChildren().size());
        assertTrue(shows("ui02_delete"));
        press(DELETE);
        assertTrue(box.getChildren().isEmpty());
        assertFalse(shows("ui02_delete"));
        press(DELETE);
        assertTrue(box.getChildren().isEmpty());
    }

    /**
     * Every category is changed first, so the reset can be checked against each of them.
     */
    @Test
    public void resetRestoresTheStartOrClearsTheSingleFinger() throws Exception {
        play();
        press(BG);
        item(1);
        press(HAND);
        item(1);
        press(BRACELET);
        item(0);
        press(RING);
        item(0);
        press(NAIL);
        item(1);
        h.waitSeconds(2);
        press(SLEEVE);
        yes();
        item(0);
        press(CLEANER);
        assertTrue(dialog().contains(s(R.string.reset_title)));
        no();
        assertTrue(shows("images/bg/bg1.jpg"));
        press(CLEANER);
        yes();
        // ui02_sponge_s shows during the full reset; after 2 s all defaults are back and the
        // sponge is gone.
        assertTrue(shows("ui02_sponge_s"));
        h.waitSeconds(2);
        assertTrue(shows("images/bg/bg0.jpg") && shows("images/hand/hand0.png"));
        assertTrue(showsAll("images/handnail/handnail0"));
        assertFalse(shows("images/bracelet/bracelet0.png") || shows("images/ring/ring0.png")
                || shows("images/suit/suit0_a.png") || shows("ui02_sponge_s"));
        // Finger 1 gets an applied pattern, while finger 2 only has one chosen in the open
        // single-finger view.
        finger(PATTERN, 1);
        item(0);
        press(ONE);
        finger(PATTERN, 2);
        item(0);
        press(CLEANER);
        // Tapped without press's wait, so ui02_sponge_l can be seen before its second is over.
        h.tap(h.dialogButton(s(R.string.alert_dialog_yes)));
        assertTrue(shows("ui02_sponge_l"));
        h.waitSeconds(1);
        // With the single-finger view open, the cleaner clears only finger 2's container; finger
        // 1's container and its decoration stay.
        assertTrue(single().decorationContainer[2].getChildren().isEmpty());
        assertFalse(single().decorationContainer[1].getChildren().isEmpty());
        assertNotNull(operate().decoration_fingers[1]);
    }

    @Test
    public void lockedItemStartsThePurchase() throws Exception {
        play();
        // With the network on, TestStore cancels the purchase, which shows up as the IapHelper log
        // line.
        h.net(true);
        press(BG);
        item(2);
        assertTrue(h.log.contains("service IapHelper: purchase com.selratra.android_isalon.billing_unlock_all: User canceled"));
        int lines = h.log.size();
        // A second tap on the locked item adds no log line, and neither the background nor the
        // lock changes.
        item(2);
        assertEquals(lines, h.log.size());
        assertTrue(shows("images/bg/bg0.jpg") && shows("ui02_lock"));
        h.net(false);
        // Offline, the locked item shows the network dialog with a single yes button.
        item(1);
        item(2);
        assertEquals(s(R.string.str_networkclose) + " | " + s(R.string.alert_dialog_yes), dialog());
        yes();
        h.net(true);
        // Once the unlock-all purchase is owned, the lock is gone on the next tap and a further
        // tap applies bg2; the ring menu shows no lock either.
        TestStore.addOwnedPurchase(new Purchase("com.selratra.android_isalon.billing_unlock_all"));
        item(1);
        item(2);
        assertFalse(shows("ui02_lock"));
        item(2);
        assertTrue(shows("images/bg/bg2.jpg"));
        press(RING);
        assertFalse(shows("ui02_lock"));
    }

    @Test
    public void saveShowsThePictureForAlbumAndShare() throws Exception {
        play();
        press(SAVE);
        assertTrue(shows("ui02_pop_bg") && shows("ui02_save"));
        Node shot = h.shown(BaseApplication.EXTERNAL_FOLDER_TEMP + "/temp.jpg");
        // The screenshot in the popup is 583 wide, give or take 1.
        assertEquals(583, shot.getBoundingBoxOnScreen().size.width, 1);
        // While the popup shows, category buttons open no menu.
        press(BG);
        assertFalse(shows("ui02_kuang"));
        h.tap(h.shown("ui02_save_2"));
        // One non-empty jpg lands in the album folder, followed by the save_to_album dialog.
        File dir = new File(BaseApplication.EXTERNAL_FOLDER_ALBUM_PATH);
        File[] album = dir.listFiles();
        assertEquals(1, album.length);
        assertTrue(album[0].getName().endsWith(".jpg") && album[0].length() > 0);
        assertEquals(s(R.string.save_to_album) + " | " + s(R.string.alert_dialog_yes), dialog());
        yes();
        h.tap(h.shown("ui02_em"));
        File[] share = new File(BaseApplication.EXTERNAL_FOLDER_SHARE_PATH).listFiles();
        assertEquals(1, share.length);
        assertFalse(shows("ui02_pop_bg"));
        // The chooser intent is the last log line, in the format of Host's describe(); its extras
        // carry the subject, the text with the store link, the shared file and the chooser title.
        String intent = h.log.get(h.log.size() - 1);
        assertTrue(intent, intent.startsWith("intent started: action=android.intent.action.CHOOSER"));
        assertTrue(intent, intent.contains("android.intent.extra.SUBJECT=" + s(R.string.email_subject)));
        assertTrue(intent, intent.contains("android.intent.extra.TEXT=" + s(R.string.email_content)
                + "\nhttps://play.google.com/store/apps/details?id=com.selratra.android_isalon"));
        assertTrue(intent, intent.contains("android.intent.extra.STREAM=" + Uri.fromFile(share[0])));
        assertTrue(intent, intent.contains("android.intent.extra.TITLE=" + s(R.string.choose_client)));
        press(SAVE);
        // Replacing the album folder with a plain file makes the next save fail with the
        // save_failed dialog.
        assertTrue(album[0].delete() && dir.delete() && dir.createNewFile());
        h.tap(h.shown("ui02_save_2"));
        assertEquals(s(R.string.save_failed) + " | " + s(R.string.alert_dialog_yes), dialog());
        yes();
        h.tap(h.shown("ui02_close"));
        assertFalse(shows("ui02_pop_bg"));
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        play();
        press(RATE);
        assertTrue(dialog().contains(s(R.string.rate_me_title)));
        // no_rate only closes the dialog, while yes_rate starts the VIEW intent for the store page
        // and closes it too.
        h.tap(h.dialogButton(s(R.string.no_rate)));
        assertEquals("", dialog());
        press(RATE);
        h.tap(h.dialogButton(s(R.string.yes_rate)));
        assertEquals("intent started: action=android.intent.action.VIEW "
                + "data=https://play.google.com/store/apps/details?id=com.selratra.android_isalon", h.last());
        assertEquals("", dialog());
    }

    @Test
    public void musicButtonFlipsTheSound() throws Exception {
        play();
        // Each press flips the sound setting, the game music and the button texture together.
        press(MUSIC);
        assertFalse(AppSettings.getInstance().getSoundEnabled());
        assertFalse(NailActivity.music_game.isPlaying());
        assertTrue(shows("ui02_music_off_1"));
        press(MUSIC);
        assertTrue(AppSettings.getInstance().getSoundEnabled());
        assertTrue(NailActivity.music_game.isPlaying());
        assertTrue(shows("ui02_music_on"));
    }

    @Test
    public void backButtonAsksToStartAgain() throws Exception {
        play();
        // Kept so its layers can be checked after a new game has started.
        SyntheticalScene first = (SyntheticalScene) Director.getInstance().getRunningScene();
        press(BACK);
        assertTrue(dialog().contains(s(R.string.restart_message)));
        no();
        assertEquals("", dialog());
        assertTrue(shows("images/bg/bg0.jpg"));
        press(BACK);
        yes();
        assertTrue(Director.getInstance().getRunningScene() instanceof HomeScene);
        assertTrue(NailActivity.music_home.isPlaying());
        assertFalse(NailActivity.music_game.isPlaying());
        // the left scene no longer takes the next game's screenshot
        h.tap(540, 255);
        h.waitSeconds(10);
        press(SAVE);
        for (BaseLayer l : first.layers)
            for (Node n : l.getChildren())
                assertFalse(n instanceof MyPopLayer && n.isVisible());
    }

    @Test
    public void backKeyClosesThePopupOrAsksToStartAgain() throws Exception {
        play();
        press(SAVE);
        // The back key first closes the save popup without a dialog; the next one asks to restart,
        // another dismisses that dialog, and a fourth asks again, where yes goes home.
        h.back();
        assertFalse(shows("ui02_pop_bg"));
        assertEquals("", dialog());
        h.back();
        assertTrue(dialog().contains(s(R.string.restart_message)));
        h.back();
        assertEquals("", dialog());
        h.back();
        yes();
        assertTrue(Director.getInstance().getRunningScene() instanceof HomeScene);
    }
}

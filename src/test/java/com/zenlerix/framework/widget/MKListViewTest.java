/*
 * Checks MKListView filled by an adapter of 90 by 90 buttons. Items are laid out along the chosen
 * axis from a start of 50 with spacing 10, and laid out again from the start after
 * notifyDataSetChanged. The scroll offset is kept while the items still overflow, and a tap
 * reaches the item listener with the tapped position and button. Each button clicks through the
 * MKScrollView callback method with its position as argument.
 */
package com.zenlerix.framework.widget;

import static org.junit.Assert.*;

import com.selratra.android_isalon.Host;
import com.selratra.android_isalon.R;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.utils.TargetSelector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MKListView and MKScrollView: items laid out along the axis from the start, again from the start
 * after a change, the scroll offset kept while the items overflow, and a tap on an item reaching
 * the listener with its position.
 */
@RunWith(RobolectricTestRunner.class)
public class MKListViewTest {
    private Host h;

    /** count buttons 90x90, each clicking through the list as MIAPAdapter's do. */
    private static class Items extends MKBaseAdapter {
        /**
         * Mutable so a test can shrink the list and then notify the change.
         */
        int count;

        Items(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * convertView is ignored, so each layout builds new buttons; the selector hands the
         * position to the scroll view's callback method, and that callback is what reaches
         * onItemClick.
         */
        public Button getView(int position, Button convertView, Node parent) {
            return Button.make(Sprite.make(R.drawable.ui02_bg), null, null, null,
                    new TargetSelector(mMKScrollView, MKScrollView.CALL_BACK_METHOD, new Object[] { position }));
        }
    }

    private static MKListView list(Items items, boolean horizontal) {
        // A 300-square view with 90-wide items, spacing 10 and a start of 50 steps items by 100:
        // across at x 50, 150, 250.
        MKListView l = new MKListView();
        l.setSize(300, 300);
        if (horizontal)
            l.setHorizontal(true);
        else
            l.setVertical(true);
        l.setSpace(10);
        l.setStartNodeX(50);
        l.setAdapter(items);
        return l;
    }

    private static List<String> places(MKListView l) {
        List<String> out = new ArrayList<>();
        // nodeCache holds the laid-out buttons in item order.
        for (Button b : l.nodeCache)
            out.add(String.format("%.0f,%.0f", b.getPositionX(), b.getPositionY()));
        return out;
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
    public void itemsFollowTheAxisFromTheStartAfterEachChange() {
        Items items = new Items(3);
        MKListView across = list(items, true);
        assertEquals(Arrays.asList("50,0", "150,0", "250,0"), places(across));
        items.count = 2;
        items.notifyDataSetChanged();
        assertEquals(Arrays.asList("50,0", "150,0"), places(across));
        // The first child holds the buttons; after shrinking to two it has only two, so the old
        // third button is no longer a child.
        assertEquals(2, across.getChildren().get(0).getChildren().size());
        // Vertically, items run down from y = 300, each 100 lower, with x staying at the start,
        // 50.
        assertEquals(Arrays.asList("50,300", "50,200", "50,100"), places(list(new Items(3), false)));
    }

    @Test
    public void offsetIsKeptWhileTheItemsOverflow() {
        // Ten items stepping 100 from 50 run far past the 300-wide view, and nine still do, so the
        // offset of -400 must survive the change.
        Items items = new Items(10);
        MKListView l = list(items, true);
        l.setOffsetX(-400);
        items.count = 9;
        items.notifyDataSetChanged();
        assertEquals(-400, l.getOffsetX(), 0.01);
    }

    @Test
    public void tapOnAnItemReachesTheListenerWithItsPosition() {
        final List<Object> clicks = new ArrayList<>();
        MKListView l = list(new Items(3), true);
        l.setOnVewItemClick(new MKScrollView.MKOnViewItemClick() {
            public void onItemClick(int position, Button button) {
                clicks.add(position);
                clicks.add(button);
            }
        });
        // The list must be on the running scene to be tapped; z 100 puts it above the home scene's
        // other nodes.
        Director.getInstance().getRunningScene().addChild(l, 100);
        // x = 150 is where the second button was placed, so position 1 and nodeCache entry 1 must
        // reach the listener.
        h.tap(150, 20);
        assertEquals(Arrays.asList(1, l.nodeCache.get(1)), clicks);
    }
}

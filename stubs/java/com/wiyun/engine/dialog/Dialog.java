/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.dialog;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

/**
 * A modal dialog: shown on top of the running scene, centred on the window, with the title above
 * the content and rows of buttons at the bottom, each label centred on its button. While it shows,
 * only its own nodes get touches. A button added with a selector calls it; one without closes the
 * dialog. Buttons and labels are re-parented here, so they can be shared between dialogs.
 */
public class Dialog extends Layer {
    private static final float GAP = 10;

    private Node background;
    private float padLeft, padTop, padRight, padBottom;
    private Label title, content;
    private final ArrayList<Button[]> rows = new ArrayList<>();
    private final ArrayList<Label[]> rowLabels = new ArrayList<>();
    private boolean showing;

    protected Dialog() {
    }

    public static Dialog make() {
        return new Dialog();
    }

    public void setBackground(Node background) {
        this.background = background;
        addChild(background, 0);
    }

    public void setBackgroundPadding(float left, float top, float right, float bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
    }

    public void setTitle(Label title) {
        this.title = title;
        addChild(title, 1);
    }

    public void setContent(Label content) {
        this.content = content;
        addChild(content, 1);
    }

    /**
     * The transition is ignored in this stub, so the dialog appears and goes at once; WiEngine
     * plays it when the dialog is shown and dismissed.
     */
    public void setTransition(DialogPopupTransition transition) {
    }

    public void addButton(Button button, Label label, TargetSelector selector) {
        addRow(new Button[] { button }, new Label[] { label }, new TargetSelector[] { selector });
    }

    public void addTwoColumnsButton(Button b1, Label l1, TargetSelector s1, Button b2, Label l2,
            TargetSelector s2) {
        addRow(new Button[] { b1, b2 }, new Label[] { l1, l2 }, new TargetSelector[] { s1, s2 });
    }

    private void addRow(Button[] buttons, Label[] labels, TargetSelector[] selectors) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelector(selectors[i] != null ? selectors[i]
                    : new TargetSelector(this, "dismiss(boolean)", new Object[] { true }));
            addChild(buttons[i], 2);
            if (labels[i] != null)
                addChild(labels[i], 3);
        }
        rows.add(buttons);
        rowLabels.add(labels);
    }

    /** Lays the dialog out and adds it on top of the running scene. */
    public void show(boolean animate) {
        WYSize win = Director.getInstance().getWindowSize();
        setContentSize(win.width, win.height);
        float w = 0, h = 0;
        for (Label l : new Label[] { title, content }) {
            if (l != null) {
                w = Math.max(w, l.getWidth());
                h += l.getHeight() + GAP;
            }
        }
        for (Button[] row : rows) {
            w = Math.max(w, rowWidth(row));
            h += rowHeight(row) + GAP;
        }
        h = Math.max(0, h - GAP);
        float cx = win.width / 2, cy = win.height / 2;
        float bw = padLeft + w + padRight, bh = padTop + h + padBottom;
        float left = cx - bw / 2, bottom = cy - bh / 2;
        if (background != null) {
            background.setContentSize(bw, bh);
            background.setAnchor(0, 0);
            background.setPosition(left, bottom);
        }
        float top = bottom + bh - padTop, mid = left + padLeft + w / 2;
        for (Label l : new Label[] { title, content }) {
            if (l != null) {
                l.setAnchor(0.5f, 1);
                l.setPosition(mid, top);
                top -= l.getHeight() + GAP;
            }
        }
        float y = bottom + padBottom;
        for (int r = rows.size() - 1; r >= 0; r--) {
            Button[] row = rows.get(r);
            float rh = rowHeight(row), x = mid - rowWidth(row) / 2;
            for (int i = 0; i < row.length; i++) {
                float bx = x + row[i].getWidth() / 2, by = y + rh / 2;
                row[i].setAnchor(0.5f, 0.5f);
                row[i].setPosition(bx, by);
                Label l = rowLabels.get(r)[i];
                if (l != null) {
                    l.setAnchor(0.5f, 0.5f);
                    l.setPosition(bx, by);
                }
                x += row[i].getWidth() + GAP;
            }
            y += rh + GAP;
        }
        Director.getInstance().getRunningScene().addChild(this, Integer.MAX_VALUE / 2);
        showing = true;
    }

    private static float rowWidth(Button[] row) {
        float w = (row.length - 1) * GAP;
        for (Button b : row)
            w += b.getWidth();
        return w;
    }

    private static float rowHeight(Button[] row) {
        float h = 0;
        for (Button b : row)
            h = Math.max(h, b.getHeight());
        return h;
    }

    /**
     * animate is ignored here, as in show, so the dialog is removed at once.
     */
    public void dismiss(boolean animate) {
        showing = false;
        if (getParent() != null)
            getParent().removeChild(this, true);
    }

    public boolean isShowing() {
        return showing && getParent() != null;
    }
}

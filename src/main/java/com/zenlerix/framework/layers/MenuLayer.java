/*
 * Builds a slide-up menu of text buttons stacked inside a nine-patch panel. Callers add items
 * first and then call createMenu, which sizes the panel from the item count and attaches the
 * buttons and labels. showMenu slides the panel up from below the layer's origin, and closeMenu
 * slides it back and hides the layer. Each item's position is fixed when it is added, using the
 * sizes current at that moment.
 */
package com.zenlerix.framework.layers;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.NinePatchSprite;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class MenuLayer extends BaseLayer {

	/**
	 * Created only in createMenu, which showMenu and closeMenu need to have run first.
	 */
	private NinePatchSprite bg;

	private float menuWidth = BaseApplication.BASE_WIDTH;
	private float menuHeight = 50;
	private float itemWidth = 400;
	private float itemHeight = 50;
	private float itemSpace = 15;
	private float margin = 20;
	private float textSize = 30;
	private WYColor3B textColor = new WYColor3B(0, 0, 0);
	private ArrayList<Button> items = new ArrayList<Button>();
	private ArrayList<Label> labels = new ArrayList<Label>();
	/**
	 * Passed to texture creation for the item buttons and handed to recycle in dispose.
	 */
	private ArrayList<Texture2D> cache = new ArrayList<Texture2D>();

	public MenuLayer() {
		super();
		initMenu();

	}

	public MenuLayer(WYColor4B color) {
		super(color);
		initMenu();

	}

	public void initMenu() {
		// Hidden until the menu is shown
		setVisible(false);
	}

	/*******************************************
	 * Showing and hiding the menu
	 ******************************************/

	public void showMenu() {

		this.setVisible(true);

		// The panel's top-left anchor starts at y 0, so the panel lies below the origin; moving it
		// to y equal to its height brings its bottom edge to 0. A panel 220 high moves from 0 to
		// 220.
		MoveTo popMenu = (MoveTo) MoveTo.make(0.2f, bg.getPositionX(), bg.getPositionY(),
				bg.getPositionX(), bg.getHeight()).autoRelease();
		bg.runAction(popMenu);

	}

	public void closeMenu() {
		MoveTo menuBack = (MoveTo) MoveTo.make(0.2f, bg.getPositionX(),
				bg.getPositionY(), bg.getPositionX(), 0).autoRelease();
		// Runs only after the slide back, so the layer hides once the panel is below the origin
		// again.
		CallFunc call = CallFunc.make(this, "close");
		bg.runAction((Action) Sequence.make(menuBack, call).autoRelease());
	}

	public void close() {
		this.setVisible(false);
	}

	public void createMenu() {
		
		// The panel texture is created without the cache list, so dispose does not release it.
		bg = NinePatchSprite.make(TextureManagerUtil.getInstance()
				.createTextureFromPNG(MKDialogFactory.getInstance().bgId, null),
				WYRect.make(130, 20, 10, 10));
		bg.setAnchor(0, 1.0f);
		bg.setPosition(0, 0);
		// Only items added before this call are counted and attached; items added later are not
		// shown.
		menuHeight = calculateMenuHeight();
		bg.setContentSize(menuWidth, menuHeight);
		this.addChild(bg, 1);

		int s = items.size();
		for (int i = 0; i < s; i++) {
			bg.addChild(items.get(i), 1);
			bg.addChild(labels.get(i), 2);
		}
	}

	public void addMenuItem(String itemName, Node target, String selector) {
		NinePatchSprite btnSprite = NinePatchSprite.make(TextureManagerUtil
				.getInstance().createTextureFromPNG(
						MKDialogFactory.getInstance().btnId, cache),
				WYRect.make(60, 20, 10, 10));
		btnSprite.setContentSize(itemWidth, itemHeight);
		Button itemBtn = Button.make(btnSprite, null, null, null, target,
				selector);
		// Bottom-centre anchor, so the y from calculateItemPoint is the button's lower edge.
		itemBtn.setAnchor(0.5f, 0);
		addItem(itemBtn);
		itemBtn.setPosition(calculateItemPoint(itemBtn));

		Label label = Label.make(itemName, textSize);
		label.setColor(textColor);
		label.setAnchor(0.5f, 0.5f);
		// Centres the label on its button: with index 0 and the defaults it sits at x menuWidth /
		// 2 and y 20 + 25 = 45.
		label.setPosition(calculateItemPoint(itemBtn).x,
				calculateItemPoint(itemBtn).y + itemHeight / 2);
		labels.add(label);
	}

	public void addMenuItem(String itemName, TargetSelector selector) {
		NinePatchSprite btnSprite = NinePatchSprite.make(TextureManagerUtil
				.getInstance().createTextureFromPNG(
						MKDialogFactory.getInstance().btnId, cache),
				WYRect.make(130, 20, 10, 10));
		btnSprite.setContentSize(itemWidth, itemHeight);
		// Same item as the other overload, but the callback is a TargetSelector and the nine-patch
		// stretch rectangle starts at x 130 instead of 60.
		Button itemBtn = Button.make(btnSprite, null, null, null, selector);
		itemBtn.setAnchor(0.5f, 0);
		addItem(itemBtn);
		itemBtn.setPosition(calculateItemPoint(itemBtn));

		// createMenu expects one label per item
		Label label = Label.make(itemName, textSize);
		label.setColor(textColor);
		label.setAnchor(0.5f, 0.5f);
		label.setPosition(calculateItemPoint(itemBtn).x,
				calculateItemPoint(itemBtn).y + itemHeight / 2);
		labels.add(label);
	}

	private WYPoint calculateItemPoint(Button btn) {
		int index = items.indexOf(btn);
		float x = menuWidth / 2;
		// Items stack upward from the panel's bottom in the order they were added: with the
		// defaults, index 2 gives 2*50 + 2*15 + 20 = 150.
		float y = index * itemHeight + index * itemSpace + margin;
		return WYPoint.make(x, y);
	}

	private float calculateMenuHeight() {
		int s = items.size();
		if (s != 0) {
			menuHeight = 0;
			// Item heights, plus the gaps between items, plus a margin above and below: three
			// items give 150 + 30 + 40 = 220, so the top item ends 20 below the panel's top edge.
			menuHeight = itemHeight * s + itemSpace * (s - 1) + margin * 2;
			return menuHeight;
		} else {
			// An empty menu keeps the default height of 50.
			return 50;
		}
	}

	private void addItem(Button btn) {
		// A button already in the list is ignored, so its index and position stay the same.
		if (!items.contains(btn))
			items.add(btn);
	}

	public float getMenuWidth() {
		return menuWidth;
	}

	public void setMenuWidth(float menuWidth) {
		this.menuWidth = menuWidth;
	}

	public float getMenuHeight() {
		return menuHeight;
	}

	public void setMenuHeight(float menuHeight) {
		this.menuHeight = menuHeight;
	}

	public float getItemWidth() {
		return itemWidth;
	}

	public void setItemWidth(float itemWidth) {
		this.itemWidth = itemWidth;
	}

	public float getItemHeight() {
		return itemHeight;
	}

	public void setItemHeight(float itemHeight) {
		this.itemHeight = itemHeight;
	}

	public float getItemSpace() {
		return itemSpace;
	}

	public void setItemSpace(float itemSpace) {
		this.itemSpace = itemSpace;
	}

	public float getMargin() {
		return margin;
	}

	public void setMargin(float margin) {
		this.margin = margin;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public WYColor3B getTextColor() {
		return textColor;
	}

	public void setTextColor(WYColor3B textColor) {
		this.textColor = textColor;
	}

	public void dispose() {
		mTextureManagerUtil.recycle(cache, true);
	}

}

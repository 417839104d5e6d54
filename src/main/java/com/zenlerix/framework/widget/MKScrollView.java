/*
 * Abstract WiEngine scrollable layer that shows Buttons supplied by an MKBaseAdapter. setAdapter
 * links the adapter and a data-set observer to this layer, then calls the subclass's initView to
 * build the content. dateSetChanged rebuilds through initView and keeps the scroll offset on each
 * axis whose content is larger than the visible area. Item clicks arrive by name through
 * onItemClick, which looks up the Button in nodeCache by position and forwards both to an
 * MKOnViewItemClick. The layer is its own scroll callback and releases the textures of children
 * that scroll out of view.
 */
package com.zenlerix.framework.widget;

import android.util.Log;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;

import java.util.ArrayList;

/**
 * @Description: Made UI for implements scroll
 */
public abstract class MKScrollView extends ScrollableLayer implements
		ScrollableLayer.IScrollableLayerCallback {

	/**
	 * Called by setAdapter and dateSetChanged. onItemClick reads nodeCache by position, so
	 * implementations must keep nodeCache in adapter position order.
	 */
	public abstract void initView();

	public static final int SCROLL_VER = 0x01;
	public static final int SCROLL_HOR = 0x02;
	/**
	 * Records the last direction switched on. getScrollDir reads the layer's flags instead of this
	 * field.
	 */
	protected int scrollDir = SCROLL_HOR;

	protected MKBaseAdapter adapter = null;
	private MKOnViewItemClick onViewItemClick = null;
	public ArrayList<Button> nodeCache;
	protected float width = 300;// Scroll area width.
	protected float height = 300;// Scroll area height.
	protected float space = 20;// Every Node distance from each other
	/**
	 * Layout cursor for the next node. setStartNodeX and setStartNodeY reset it to the start
	 * position.
	 */
	protected float currentNodeX = 0;// The current Node X coordinate.
	protected float currentNodeY = 0;// The current Node Y coordinate.
	protected float startNodeX = 0;// Scroll area within the node starting
									// position X coordinate
	protected float startNodeY = 0;// Scroll area within the node starting
									// position Y coordinate
	protected float currentTotalHeight = 0;
	protected float currentTotalwidth = 0;
	protected MKDataSetObserver mDatesetobserver;
	/**
	 * Method signature given to TargetSelector by adapters (MKSimpleAdapter passes it with the
	 * item position), so it must match onItemClick(int).
	 */
	public static final String CALL_BACK_METHOD = "onItemClick(int)";

	public MKScrollView() {
		super();
		init();
	}

	public MKScrollView(int pointer) {
		super(pointer);
		init();
	}

	public MKScrollView(WYColor4B color) {
		super(color);
		init();
	}

	/**
	 * Shared by all three constructors, so every instance has a cache and receives its own scroll
	 * callbacks.
	 */
	private void init() {
		nodeCache = new ArrayList<Button>();
		setCallback(this);
	}

	public MKBaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * The old adapter drops the observer first. The new adapter gets a back-reference and a fresh
	 * observer linked to this layer, and only then does initView run, so it can read the adapter.
	 */
	public void setAdapter(MKBaseAdapter adapter) {
		// The observer leaves the adapter it was watching.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(mDatesetobserver);
		this.adapter = adapter;
		adapter.setmMKScrollView(this);
		if (adapter != null) {
			adapter.unregisterDataSetObserver(mDatesetobserver);
			mDatesetobserver = new MKDataSetObserver();
			adapter.registerDataSetObserver(mDatesetobserver);
			mDatesetobserver.registerMKScrollView(this);
		}
		initView();
	}

	public void clearNodeCache() {
		int s = nodeCache.size();
		for (int i = 0; i < s; i++) {
			// Each cached Button is removed from the scrollable content before the list is
			// emptied.
			removeScrollableChild(nodeCache.get(i), true);
		}
		nodeCache.clear();
	}

	/**
	 * Model view to setup how to display each node space
	 * 
	 * @param space
	 */
	public void setSpace(float space) {
		this.space = space;
	}

	public float getStartNodeX() {
		return startNodeX;
	}

	public void setStartNodeX(float startNodeX) {
		this.startNodeX = startNodeX;
		// Moving the start also moves the cursor, so the next layout begins at the new start.
		this.currentNodeX = startNodeX;
	}

	public float getStartNodeY() {
		return startNodeY;
	}

	public void setStartNodeY(float startNodeY) {
		this.startNodeY = startNodeY;
		this.currentNodeY = startNodeY;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		this.setContentSize(this.width, this.height);
	}

	protected int getScrollDir() {
		// The result is vertical only when vertical is on and horizontal is off. With both on, it
		// is SCROLL_HOR.
		if (!isHorizontal() && isVertical()){
			return SCROLL_VER;
		}
		else{
			return SCROLL_HOR;
		}
	}

	@Override
	public void setVertical(boolean v) {
		// Only true updates scrollDir, so setVertical(false) leaves the recorded direction
		// unchanged.
		if (v) {
			scrollDir = SCROLL_VER;
		}
		super.setVertical(v);
	}

	@Override
	public void setHorizontal(boolean h) {
		if (h) {
			scrollDir = SCROLL_HOR;
		}
		super.setHorizontal(h);
	}

	/**
	 * Invoked by name through TargetSelector, hence the unused suppression. A position outside
	 * nodeCache throws when a listener is set.
	 */
	@SuppressWarnings("unused")
	public void onItemClick(int position) {
		if (onViewItemClick != null) {
			onViewItemClick.onItemClick(position, nodeCache.get(position));
		}
	}

	public MKOnViewItemClick getOnlistviewItemClick() {
		return onViewItemClick;
	}

	public void setOnVewItemClick(MKOnViewItemClick onlistviewItemClick) {
		this.onViewItemClick = onlistviewItemClick;
	}

	public interface MKOnViewItemClick {
		void onItemClick(int position, Button button);
	}

	/**
	 * Offsets are captured before initView rebuilds the content. Each one is restored only if the
	 * new extent exceeds the area on that axis. For example, with height 300 and extent 500,
	 * offsetY is kept, but with extent 200 it is not restored.
	 */
	public void dateSetChanged() {
		float offsetx = getOffsetX();
		float offsety = getOffsetY();
		initView();
		currentTotalHeight = getScrollExtent().height;
		currentTotalwidth = getScrollExtent().width;
		if (currentTotalHeight > height) {
			setOffsetY(offsety);
		}
		if (currentTotalwidth > width) {
			setOffsetX(offsetx);
		}
	}

	public void setBackGroundView(Texture2D tex_bg) {
		// The background is anchored at the origin with z-order -1, so it sits behind the scrolled
		// children.
		Sprite bg = Sprite.make(tex_bg);
		bg.setAnchor(0f, 0f);
		bg.setPosition(0f, 0f);
		addChild(bg, -1);
	}

	@Override
	public void onEndFling(int layerPointer) {
		if (BaseApplication.DEBUG_INFO) {
			Log.d("滚动监听", "滚动完了！");
		}
	}

	@Override
	public void onScrollOffsetChanged(int layerPointer) {

	}

	@Override
	public void onScrollableChildNotVisible(int layerPointer, int childPointer) {
		// Release the textures of a child that scrolled out of view
		try {
			// The child is read as a Button and each of its children as a Sprite, and every
			// non-null texture is handed to the texture manager for removal. Any exception is
			// swallowed so the callback still completes.
			Button btn = Button.from(childPointer);
			ArrayList<Node> list = btn.getChildren();
			int s = list.size();
			for (int i = 0; i < s; i++) {
				Sprite sp = Sprite.from(list.get(i).getPointer());
				Texture2D tex = sp.getTexture();
				if (tex != null) {
					TextureManagerUtil.getInstance().removeTexture(tex, false);
				}
			}
		} catch (Exception e) {

		}
		if (BaseApplication.DEBUG_INFO) {
			Log.d("滚动监听", "一个可滚动节点离开了可见滚动区域！");
		}
	}

	@Override
	public void onStartFling(int layerPointer) {
		if (BaseApplication.DEBUG_INFO) {
			Log.d("滚动监听", "开始滚动！");
		}
	}
}

/*
 * Base layer for a decorating screen: a horizontal category list opens a grid of item icons, and
 * picking an item either hands it to the subclass or sends the player to the shop. The constructor
 * calls the subclass's initNecessaryInfo() and then init(), which builds the buttons, list and
 * grid from the fields that step filled in. Showing a category uses the icon cache in
 * BaseApplication.type_icons, or loads the icons in an async task whose callbacks fill the grid.
 * Eaten sprites are tracked in mEatSpriteInfos, where each entry's list index matches its zOrder.
 */
package com.zenlerix.framework.layers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlerix.framework.R;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.AmasonInAppBilling;
import com.zenlerix.framework.app.iap.Category;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.io.ThumbnailUtils;
import com.zenlerix.framework.scene.GameScene;
import com.zenlerix.framework.sprtite.extend.EatSpriteInfo;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.util.AsyncTaskFactory;
import com.zenlerix.framework.util.EatSpriteCompare;
import com.zenlerix.framework.widget.MKGridView;
import com.zenlerix.framework.widget.MKListView;
import com.zenlerix.framework.widget.MKScrollView;
import com.zenlerix.framework.widget.MKSimpleAdapter;
import com.zenlerix.framework.widget.MKTypeBtnAdapter;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public abstract class BaseDecorationLayer extends BaseLayer implements MKScrollView.MKOnViewItemClick,
        AsyncTaskFactory.IProgressCallback, AsyncTaskFactory.IResultCallback {

    public static final String TEX_PATH = "images/";

    protected MKSprite eatSpriteContainer; // 所有点吃后生成的精灵容器。

    protected ArrayList<Texture2D> lvItems = new ArrayList<Texture2D>(); // 每项下拉列表中每项的icon。子类中初始化。

    protected MKListView mListView; // 下拉列表控件

    protected float lvX;

    protected float lvY;

    protected MKTypeBtnAdapter lvAdapter; // 下拉列表模型适配器。

    protected MKGridView mGridView; // 网格View

    protected MKSimpleAdapter gvAdapter; // 网格模型适配器

    protected Button btnReset; // 重置按钮

    protected Button btnNext; // next 按钮

    protected boolean isGridViewVisible = false; // GridView是否可见的标记。

    protected int currentTypePosition = 0; // 当前点击的类型Id

    protected BaseLayer topLayer = new BaseLayer() { // 上层

    };

    protected BaseLayer bottomLayer = new BaseLayer() { // 下层

    };

    protected int resetId;

    protected float resetX;

    protected float resetY;

    protected int nextId;

    protected float nextX;

    protected float nextY;

    /**
     * Kept so that each entry's index equals its zOrder; saveEatSprite and setEatSpriteZOrder
     * maintain this.
     */
    protected ArrayList<EatSpriteInfo> mEatSpriteInfos = new ArrayList<EatSpriteInfo>(); // 每个被吃的精灵的操作数据信息。

    protected Category mCurrentCategory;

    protected ArrayList<Texture2D> currentTexs;

    /**
     * Position whose icons the grid adapter currently holds; -1 forces the next show to reload the
     * category.
     */
    protected int oldShowTypePosition = 0;

    protected GameScene gameScene;

    protected File tempFile;

    protected String tempName = "temp.jpg";

    protected String mCurrentCategoryName;

    protected String[] mCategoriesNames;

    private String temp_path;

    public BaseDecorationLayer() {
        super();
        // Runs before init() because init reads lvItems, lvX/lvY, resetId/nextId and the button
        // positions right away; subclass field initializers have not run yet at this point, so
        // these must be assigned inside initNecessaryInfo.
        initNecessaryInfo();
        init();
    }

    public BaseDecorationLayer(WYColor4B color4b) {
        super(color4b);
        initNecessaryInfo();
        init();
    }

    private void init() {
        // Screenshots are written to temp.jpg in the app cache directory; temp_path is reused by
        // screenShot and completeScreenShot.
        tempFile = Director.getInstance().getContext().getCacheDir();
        tempFile = new File(tempFile.getPath() + File.separator + tempName);
        temp_path = tempFile.getPath();
        eatSpriteContainer = new MKSprite(Texture2D.makePNG(R.drawable.transparent));
        eatSpriteContainer.setContentSize(BaseApplication.BASE_WIDTH, BaseApplication.BASE_HEIGHT);
        eatSpriteContainer.setAutoFit(true);
        eatSpriteContainer.setAnchor(0, 0);
        eatSpriteContainer.setPosition(0, 0);
        // A zero id means the subclass wants no reset button; the selector name "btn_reset" makes
        // a press call the abstract btn_reset().
        if (resetId != 0) {
            btnReset = Button.make(resetId, 0, this, "btn_reset");// 重置按钮
            btnReset.setPosition(resetX, resetY);
            btnReset.setTouchPriority(Integer.MAX_VALUE);
            topLayer.addChild(btnReset, 0);
        }

        if (nextId != 0) {
            // The selector "next" makes a press call the abstract next().
            btnNext = Button.make(nextId, 0, this, "next");// 下一步按钮
            btnNext.setPosition(nextX, nextY);
            btnNext.setTouchPriority(Integer.MAX_VALUE);
            topLayer.addChild(btnNext, 0);

        }
        // Setting lvItems to null in initNecessaryInfo skips the list, and because the grid
        // depends on mListView, the grid is skipped too.
        if (lvItems != null) {
            lvAdapter = new MKTypeBtnAdapter(lvItems);
            mListView = new MKListView();
            mListView.setRelativeAnchorPoint(true);// 设置相对锚点
            mListView.setAnchor(0, 1);
            mListView.setHorizontal(true);// 水平列表
            mListView.setPosition(lvX, lvY);
            topLayer.addChild(mListView, 1);

            mListView.setOnVewItemClick(new MKScrollView.MKOnViewItemClick() {
                @Override
                public void onItemClick(int position, Button convertView) {
                    // Tapping the open category closes the grid. Tapping a different one while the
                    // grid is open closes it and reopens it a frame later. For example, with
                    // category 2 open, tapping 5 runs setGridGone(0, 5), which hides the grid and
                    // schedules setGridShow for 5.
                    if (currentTypePosition == position && isGridViewVisible) {
                        setShowGridView(position, mCategoriesNames[position], false);
                    } else if (isGridViewVisible) {
                        scheduleOnce(new TargetSelector(BaseDecorationLayer.this, "setGridGone(float,int)",
                                new Object[] { 0f, position }));
                    } else {
                        setShowGridView(position, mCategoriesNames[position], true);
                    }
                    clickListView();
                }
            });
        }

        if (mListView != null) { // GridView初始化
            mGridView = new MKGridView();
            mGridView.setRelativeAnchorPoint(true);// 设置相对锚点
            mGridView.setVertical(true);// 垂直填充
            mGridView.setPosition(240, 400);// 设置位置
            mGridView.setVisible(false);
            topLayer.addChild(mGridView, 10);
        }

        // PLATFORM 32 reads categories from InAppBilling, any other value from AmasonInAppBilling;
        // at least one category name must exist, since index 0 is read.
        if (BaseApplication.PLATFORM == 32) {
            mCategoriesNames = InAppBilling.getCategoryNamesFromXML();
            mCurrentCategory = InAppBilling.getCategory(mCategoriesNames[0]);
        } else {
            mCategoriesNames = AmasonInAppBilling.getCategoryNamesFromXML();
            mCurrentCategory = AmasonInAppBilling.getCategory(mCategoriesNames[0]);
        }
        // The z-orders stack eaten sprites (5) below bottomLayer (10), with topLayer (20), which
        // holds the buttons, list and grid, on top.
        addChild(bottomLayer, 10);
        addChild(topLayer, 20);
        addChild(eatSpriteContainer, 5);
    }

    /*
     * 子类需要初始化列表icon（lvItems）、列表位置，以及resetId、nextId和按钮位置
     */
    public abstract void initNecessaryInfo();

    public abstract void btn_reset();

    public abstract void gotoShop();

    public abstract void next();

    public abstract void screenShotToNext(Bitmap bitmap);

    public void screenShot() {
        // Hides the controls so the capture shows only the scene; completeScreenShot makes them
        // visible again.
        topLayer.setVisible(false);
        Director.getInstance().makeScreenshot(temp_path);
    }

    @Override
    public void completeScreenShot(String filePath) {
        topLayer.setVisible(true);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Reads temp_path, the same file passed to makeScreenshot, and scales it to BASE_WIDTH x
        // BASE_HEIGHT before handing it to the subclass.
        Bitmap bmp = BitmapFactory.decodeFile(temp_path, options);
        Bitmap thumb = ThumbnailUtils.extractThumbnail(bmp, (int) BaseApplication.BASE_WIDTH,
                (int) BaseApplication.BASE_HEIGHT, false);
        screenShotToNext(thumb);
    }

    /**
     * First half of switching categories: hide now, then show the new position on the next
     * scheduled call, with dt passed through.
     */
    public void setGridGone(float dt, int position) {
        setShowGridView(position, null, false);
        scheduleOnce(new TargetSelector(this, "setGridShow(float,int)", new Object[] { dt, position }));
    }

    public void setGridShow(float dt, int position) {
        setShowGridView(position, mCategoriesNames[position], true);
    }

    public void setShowGridView(int position, String categoriesName, boolean isShow) {

        if (isShow) {
            currentTypePosition = position;
            mCurrentCategoryName = categoriesName;
            // While the grid is open, the eaten-sprite container is disabled so its sprites stay
            // untouched; hiding the grid enables it again.
            eatSpriteContainer.setEnabled(false);
            // When the adapter already holds this position's icons, the grid only needs to be made
            // visible again.
            if (oldShowTypePosition == position) {
                mGridView.setVisible(true);
                isGridViewVisible = true;
            } else {
                if (BaseApplication.PLATFORM == 32) {
                    mCurrentCategory = InAppBilling.getCategory(mCurrentCategoryName);
                } else {
                    mCurrentCategory = AmasonInAppBilling.getCategory(mCurrentCategoryName);
                }
                currentTexs = BaseApplication.type_icons.get(mCurrentCategoryName);
                // Icons not yet cached are loaded through an async task started on the Android UI
                // thread; progressCallback loads them and resultCallback shows the grid.
                // isGridViewVisible stays false until then.
                if (currentTexs == null) {
                    ((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            AsyncTaskFactory.getNewInstance().addAsyncTask(BaseDecorationLayer.this,
                                    BaseDecorationLayer.this);
                        }
                    });
                } else {
                    gvAdapter.changeContent(currentTexs, mCurrentCategory);
                    mGridView.setVisible(true);
                    isGridViewVisible = true;
                    oldShowTypePosition = position;
                }
            }

        } else {
            mCurrentCategoryName = null;

            mGridView.setVisible(false);
            isGridViewVisible = false;
            // Setting -1 means no list position matches, so the next list tap opens the grid.
            currentTypePosition = -1;
            eatSpriteContainer.setEnabled(true);
        }
    }

    public abstract void clickListView();

    @Override
    public void onItemClick(int position, Button convertView) {
        mGridView.setVisible(false);
        isGridViewVisible = false;
        eatSpriteContainer.setEnabled(true);
        currentTypePosition = -1;
        // A null category treats every item as free.
        if (mCurrentCategory != null) {
            if (mCurrentCategory.isFree(position)) {
                onGridViweItemClick(position, mCurrentCategoryName);
            } else {
                // After a shop visit the category is reloaded on the next show, because -1 never
                // equals a list position.
                oldShowTypePosition = -1;
                gotoShop();
            }
        } else {
            onGridViweItemClick(position, mCurrentCategoryName);
        }
    }

    public abstract void onGridViweItemClick(int position, String typeName);

    public ArrayList<Texture2D> setIconTexsByCategoryName(String categoryName) {

        // For example, category "hat" loads from "images/iconlists/icon_hat" with the name prefix
        // "icon_hat"; the result is cached in type_icons so later shows skip loading.
        ArrayList<Texture2D> texs = mTextureManagerUtil.getTexturesByFile_PNG("images/iconlists/icon_"
                + categoryName, "icon_" + categoryName);
        BaseApplication.type_icons.put(categoryName, texs);
        return texs;
    }

    /**
     * 保存被吃的信息
     */
    public void saveEatSprite(EatSpriteInfo info) {
        // Duplicates, judged by equals, are not added twice; the zOrder is the entry's list index,
        // so the third new entry gets 2.
        if (!mEatSpriteInfos.contains(info)) {
            mEatSpriteInfos.add(info);
        }
        info.setzOrder(mEatSpriteInfos.indexOf(info));
    }

    /**
     * 设置EatSprite中zOrder
     */
    public void setEatSpriteZOrder(EatSpriteInfo info) {
        // Moves info to the top of the stack. Example: four entries with zOrders 0 to 3, and info
        // at 1; info becomes 3, and the entries at indexes 2 and 3 drop to 1 and 2. The loop reads
        // entries by index, so it depends on index equaling zOrder; the sort then restores list
        // order with EatSpriteCompare.
        int size = mEatSpriteInfos.size();
        int oldZOrder = info.getzOrder();
        info.setzOrder(size - 1);
        for (int i = oldZOrder + 1; i < size; i++) {
            EatSpriteInfo esi = mEatSpriteInfos.get(i);
            esi.setzOrder(esi.getzOrder() - 1);
        }
        Collections.sort(mEatSpriteInfos, EatSpriteCompare.getInstance());
    }

    public GameScene getGameScene() {
        return gameScene;
    }

    public void setGameScene(GameScene gameScene) {
        this.gameScene = gameScene;
    }

    @Override
    public void resultCallback(AsyncTaskFactory.AsyncResult result) {
        // Uses the icons that progressCallback stored in currentTexs, and records
        // currentTypePosition as the shown position so that reopening it skips reloading.
        gvAdapter.changeContent(currentTexs, mCurrentCategory);
        mGridView.setVisible(true);
        isGridViewVisible = true;
        oldShowTypePosition = currentTypePosition;
    }

    @Override
    public void progressCallback(AsyncTaskFactory.AsyncResult result) {
        // Loads the icons for the category chosen in setShowGridView and stores them in the
        // type_icons cache.
        currentTexs = setIconTexsByCategoryName(mCurrentCategoryName);
    }

    @Override
    public void btnOkClick_new(Object data) {
        super.btnOkClick_new(data);
        // Leaves the current scene after the parent handles the OK press.
        BaseActivity.popScene();
    }

}

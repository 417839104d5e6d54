/*
 * Shows a gallery of saved favorite images. scanImageNames collects thumbnail base names, and
 * initSprites loads one thumbnail texture per name, in the same order, into texs. A grid click
 * goes to onItemClick, which pops up the full image and records currentPicIndex; deletePicture,
 * addToAlbum and sharePicture then act on that index. adapter and popLayer are never assigned
 * here, so a subclass must set them before any click or edit toggle arrives.
 */
package com.zenlerix.framework.layers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zenlerix.framework.R;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.io.AndroidFileIO;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.zenlerix.framework.widget.MKFavoriteAdapter;
import com.zenlerix.framework.widget.MKGridView;
import com.zenlerix.framework.widget.MKScrollView;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseFavoriteLayer extends BaseLayer implements MKScrollView.MKOnViewItemClick {
    /**
     * Drawable id for the edit button; 0 means no edit button is created.
     */
    protected int editId;
    /**
     * Edit button position as {x, y}; the button's top-right corner is placed there.
     */
    protected float[] editPoint;
    protected int btnIds[];
    /**
     * Base names without extension, sorted by numeric value with the largest first.
     */
    protected ArrayList<String> mFavoirteFileNames;
    protected MKGridView mGridView;
    protected MKFavoriteAdapter adapter;
    protected float pointX[];
    protected float pointY[];
    protected PopLayer popLayer;
    /**
     * Index 0 is the share subject and 1 the share text, extended in initBaseFavorite. 2 and 3 are
     * the delete dialog's title and message, and 4 and 5 the album success and failure messages.
     */
    protected String[] texts;
    /**
     * Index i matches name i in mFavoirteFileNames; deletePicture removes from both lists at one
     * index to keep them aligned.
     */
    protected ArrayList<Texture2D> texs = new ArrayList<Texture2D>();
    /**
     * Disabled while the full image is popped up and re-enabled by onBack.
     */
    public BaseLayer bottomLayer = new BaseLayer() {
    };
    /**
     * Item that delete, album and share work on. Those methods index the lists with it directly,
     * so it must be set by onItemClick or btn_delete first.
     */
    protected int currentPicIndex = -1;
    /** The item whose image popLayer holds, -1 for none; btn_delete moves currentPicIndex alone. */
    protected int shownPicIndex = -1;

    public BaseFavoriteLayer() {
        super();

        initBaseFavorite();
    }

    public BaseFavoriteLayer(WYColor4B color) {
        super(color);

        initBaseFavorite();
    }

    public abstract void initNecessaryInfo();

    /**
     * Runs from the constructor, before any subclass field initializers, so initNecessaryInfo must
     * assign texts, editId and editPoint itself. scanImageNames must run before initSprites,
     * because initSprites loads one texture per name it finds.
     */
    public void initBaseFavorite() {
        initNecessaryInfo();
        cleanStringCahe();

        // Google Play appends a Google Play link and Amazon an Amazon link to the share text; any
        // other PLATFORM leaves it unchanged.
        switch (BaseApplication.PLATFORM) {
            case BaseActivity.PLATFORM_GOOGLE_PLAY:
                stringCache.append("\n").append("https://play.google.com/store/apps/details?id=")
                        .append(BaseApplication.appPackageName);
                break;
            case BaseActivity.PLATFORM_AMAZON:
                stringCache.append("\n").append("http://www.amazon.com/gp/mas/dl/android?p=")
                        .append(BaseApplication.appPackageName);
                break;

            default:
                break;
        }

        texts[1] += stringCache.toString();

        scanImageNames();
        initSprites();
        mGridView = new MKGridView();
        mGridView.setVertical(true);
        mGridView.setRelativeAnchorPoint(true);
        mGridView.setAnchor(0.5f, 1.0f);
        mGridView.setOnVewItemClick(this);

        addChild(bottomLayer, 1);
        // An editId of 0 skips the edit button entirely.
        if (editId != 0) {
            Button edit = Button.make(editId, 0, this, "editPic");
            edit.setAnchor(1.0f, 1.0f);
            edit.setPosition(editPoint[0], editPoint[1]);
            addChild(edit, 10);
        }
        autoRelease(true);
    }

    public void initSprites() {
        if (mFavoirteFileNames != null) {
            int s = mFavoirteFileNames.size();

            for (int i = 0; i < s; i++) {
                // For the name 123 this loads THUMBNAIL_PATH/123.tn.
                Texture2D tex = Texture2D.makeFileJPG(new StringBuilder(
                        String.valueOf(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH))
                        .append(File.separator).append(mFavoirteFileNames.get(i))
                        .append(".tn").toString());
                texs.add(tex);
            }
        }
    }

    public void scanImageNames() {
        if (mFavoirteFileNames == null)
            mFavoirteFileNames = new ArrayList<String>();
        else
            mFavoirteFileNames.clear();
        try {
            String filepath;
            File f = new File(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH);
            File[] files = f.listFiles();
            if (files != null) {
                for (int i = files.length - 1; i >= 0; i--) {
                    File file = files[i];
                    filepath = file.getAbsolutePath();
                    cleanStringCahe();
                    stringCache.append(filepath);

                    // Only .tn files count. The name is the text from the last separator up to the
                    // first ".tn", so /a/thumbs/123.tn gives 123.
                    if (filepath.endsWith(".tn")) {
                        mFavoirteFileNames.add(stringCache.substring(
                                stringCache.lastIndexOf(File.separator) + 1,
                                stringCache.indexOf(".tn")));
                    }
                }
            }

            // A name that is not a valid long makes the sort throw NumberFormatException, which
            // the catch below absorbs.
            favorImgSort(mFavoirteFileNames);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing while the grid is empty; otherwise flips edit mode and redraws. onItemClick
     * ignores clicks while edit mode is on.
     */
    public void editPic() {

        if (adapter.getCount() != 0) {
            adapter.setEdit(!adapter.isEdit());
            adapter.notifyDataSetChanged();
        }
    }

    public void showDeleteDialog() {
        Dialog delete = MKDialogFactory.getInstance().createDialog(texts[2], texts[3]);
        // OK calls comfirmDelete with the dialog itself as the argument so it can be dismissed
        // there; Cancel has no selector.
        delete.addTwoColumnsButton(btnOk, labelOk, new TargetSelector(this, "comfirmDelete(Object)", new Object[] { delete }),
                btnCancel, labelCancel, null);
        delete.show(true);
    }

    public void showAlbumDialog(boolean isSuccess) {
        Dialog album = null;
        if (isSuccess)
            album = MKDialogFactory.getInstance().createDialog(null, texts[4]);

        else
            album = MKDialogFactory.getInstance().createDialog(null, texts[5]);

        album.addButton(btnOk, labelOk, null);
        album.show(true);
    }

    public void comfirmDelete(Object d) {
        ((Dialog) d).dismiss(true);
        deletePicture();
    }

    /**
     * Deletes the thumbnail first, then the .fvr image. Only when both deletes succeed are the
     * name and texture removed, the grid refreshed and both indexes reset to -1. If the thumbnail
     * goes but the .fvr delete fails, the lists stay unchanged and false is returned.
     */
    public boolean deletePicture() {
        boolean isDeleted;

        cleanStringCahe();
        stringCache.append(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH)
                .append(File.separator).append(mFavoirteFileNames.get(currentPicIndex))
                .append(".tn");

        if (deleteBitmap(stringCache.toString())) {
            cleanStringCahe();
            stringCache.append(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH)
                    .append(File.separator)
                    .append(mFavoirteFileNames.get(currentPicIndex))
                    .append(".fvr");

            if (deleteBitmap(stringCache.toString())) {
                mFavoirteFileNames.remove(currentPicIndex);
                mTextureManagerUtil.removeTexture(texs.remove(currentPicIndex), false);
                adapter.notifyDataSetChanged();
                currentPicIndex = -1;
                shownPicIndex = -1;
                isDeleted = true;
            } else
                return false;
        } else {
            return false;
        }
        return isDeleted;
    }

    /**
     * Copies FAVORITE_PATH/<name>.fvr into the album folder as <name>.jpg; a copyFile result of -1
     * counts as failure. Either way a dialog reports the outcome.
     */
    public boolean addToAlbum() {
        boolean isAdded = false;
        String fileName = mFavoirteFileNames.get(currentPicIndex);
        cleanStringCahe();
        stringCache.append(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH).append(File.separator)
                .append(fileName).append(".fvr");
        String srcFilePath = stringCache.toString();
        cleanStringCahe();
        stringCache.append(fileName).append(".jpg");
        if (AndroidFileIO.copyFile(srcFilePath, BaseApplication.EXTERNAL_FOLDER_ALBUM_PATH,
                stringCache.toString()) == -1) {
            showAlbumDialog(false);
        } else {
            showAlbumDialog(true);
            isAdded = true;
        }
        return isAdded;
    }

    /**
     * Copies the .fvr into the share folder as <name>.jpg, then offers that file through an
     * ACTION_SEND chooser. Returns true only when the copy succeeded and the chooser started;
     * ActivityNotFoundException leaves it false.
     */
    public boolean sharePicture() {
        boolean isShared = false;

        String fileName = mFavoirteFileNames.get(currentPicIndex);

        cleanStringCahe();
        stringCache.append(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH).append(File.separator)
                .append(fileName).append(".fvr");

        String srcFilePath = stringCache.toString();
        cleanStringCahe();

        stringCache.append(fileName).append(".jpg");
        if (AndroidFileIO.copyFile(srcFilePath, BaseApplication.EXTERNAL_FOLDER_SHARE_PATH,
                stringCache.toString()) != -1) {
            cleanStringCahe();
            stringCache.append(
                    AndroidFileIO.join(BaseApplication.EXTERNAL_FOLDER_SHARE_PATH, fileName))
                    .append(".jpg");
            try {
                File file = new File(stringCache.toString());
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, texts[0]);
                intent.putExtra(Intent.EXTRA_TEXT, texts[1]);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

                context.startActivity(Intent.createChooser(intent,
                        context.getString(R.string.choose_client)));
                isShared = true;
            } catch (ActivityNotFoundException e) {

            }
        }

        return isShared;
    }

    /**
     * Exchange sort, largest first, done in place: {5, 12, 3} swaps 5 and 12 at i=0, giving {12,
     * 5, 3}, and nothing moves after that.
     */
    public void favorImgSort(ArrayList<String> arr) {
        for (int i = 0; i < arr.size(); i++) {
            for (int j = i + 1; j < arr.size(); j++) {
                if (Long.valueOf(arr.get(i)) < Long.valueOf(arr.get(j))) {
                    String temp = arr.get(j);
                    arr.set(j, arr.get(i));
                    arr.set(i, temp);
                }
            }
        }
    }

    public void btn_delete(int position) {
        // Only records the index; the deletion waits for the dialog's OK.
        currentPicIndex = position;
        showDeleteDialog();
    }

    @Override
    public void onItemClick(int position, Button convertView) {
        // Ignored in edit mode.
        if (!adapter.isEdit()) {
            bottomLayer.setEnabled(false);

            // Clicking the item whose image popLayer holds reuses it. Otherwise the full ".fvr"
            // image is loaded.
            if (shownPicIndex == position) {
                popLayer.setVisible(true);
            } else {
                Texture2D tex = Texture2D.makeFileJPG(new StringBuilder(
                        String.valueOf(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH))
                        .append(File.separator).append(mFavoirteFileNames.get(position))
                        .append(".fvr").toString());
                MKSprite image = new MKSprite(tex);
                popLayer.setAlbumLayer(image);
                popLayer.setVisible(true);
            }
            currentPicIndex = position;
            shownPicIndex = position;
        }
    }

    @Override
    protected void destory() {
        super.destory();
        // Frees the thumbnail textures held in texs.
        mTextureManagerUtil.recycle(texs, false);
    }

    @Override
    public boolean onBack() {
        // Back first closes an open popLayer and re-enables the grid layer, consuming the event;
        // otherwise BaseLayer decides.
        if (popLayer != null && popLayer.isVisible()) {
            popLayer.closePopLayer();
            bottomLayer.setEnabled(true);
            return true;
        }
        return super.onBack();
    }

    /**
     * True only when the path names an existing regular file that delete removed; a missing file
     * or an exception gives false.
     */
    private boolean deleteBitmap(String filePath) {
        boolean isDeleted = false;
        File file = new File(filePath);
        try {
            if (file.isFile() && file.exists()) {
                isDeleted = file.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isDeleted;
    }

}

/*
 * Builds the decoration screen: a full-screen background sprite and a column of category buttons
 * on each side, plus a reset button. Each category button calls its own click handler with its
 * index. The handler either toggles the current menu off, asks for confirmation through a dialog,
 * or opens a tool menu on the shared OperateLayer and moves button focus. currentBtnIndex and
 * preBtnIndex record which button is focused, and the btns list is indexed by those same values.
 * operateLayer must be set before any button is pressed, since every handler calls it.
 */
package com.selratra.android_isalon.layer;

import android.graphics.Bitmap;

import com.selratra.android_isalon.R;
import com.zenlerix.framework.layers.BaseDecorationLayer;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.io.File;
import java.util.ArrayList;

public class DecorationLayer extends BaseDecorationLayer{
	public OperateLayer operateLayer = null;
	/**
	 * Index of the focused category button, or -1; isHideIconMenu compares clicks against it.
	 */
	public int currentBtnIndex = -1;
	public int preBtnIndex = -1;
	public final String DEFAULT_BG_PATH = "images/bg/bg0.jpg";
	private ArrayList<Texture2D> cache = new ArrayList<Texture2D>();//缓存纹理
	private MKSprite bg;
	/**
	 * Starts at 0 to match bg0.jpg loaded in the constructor, so changeBackground(0) at start
	 * changes nothing.
	 */
	private int currentBgIndex = 0;
	private ArrayList<Button> btns = new ArrayList<Button>();
	/**
	 * Paired by index with typeBtnY; ten entries give buttons 0 to 9, and addButton's switch
	 * chooses each one's image and handler.
	 */
	private float[] typeBtnX =
			new float[]{0,0,0,110,120,170,960,960,960,700};
	private float[] typeBtnY = 			
			new float[]{450,270,140,490,330,180,455,305,160,485};//0.手镯 1.指甲套  2.指甲3D花纹 3.指甲形状 4.修容 5.美绘背景 6.指甲油 7.首饰 8.钻石 9.恢复默认
	
	
	
	public DecorationLayer(){
		bg = new MKSprite(mTextureManagerUtil.createTextureFromJPG(DEFAULT_BG_PATH, cache));
		bg.setAnchor(0,0);
		bg.setPosition(0,0);
		addChild(bg,-1);		
		
		
		int s = typeBtnX.length;
		for(int i=0;i<s;i++){
			addButton(typeBtnX[i], typeBtnY[i], i);
		}
		
	}
	
	public void addButton(float x,float y,int index){
		Button button = null;
		// Buttons 0 to 5 anchor at their left edge (x 0 to 170), and 6 to 8 anchor at their right
		// edge at x 960, which puts them in a column on the right.
		switch(index){
			case 0:
				button = Button.make(R.drawable.ui02_bracelet, 0, 0,R.drawable.ui02_bracelet_1,new TargetSelector(this, "braceletClick(int)", new Object[]{index}));
				button.setAnchor(0, 0.5f);
				break;
			case 1:
				button = Button.make(R.drawable.ui02_nail_sleeve, 0, 0,R.drawable.ui02_nail_sleeve_1,new TargetSelector(this, "sleeveClick(int)", new Object[]{index}));
				button.setAnchor(0, 0.5f);
				break;
			case 2:
				button = Button.make(R.drawable.ui02_pattern, 0, 0,R.drawable.ui02_pattern_1,new TargetSelector(this, "patternClick(int)", new Object[]{index}));
				button.setAnchor(0, 0.5f);
				break;
			case 3:
				button = Button.make(R.drawable.ui02_nail, 0, 0,R.drawable.ui02_nail_1,new TargetSelector(this, "nailClick(int)", new Object[]{index}));
				button.setAnchor(0, 0.5f);
				break;
			case 4:
				button = Button.make(R.drawable.ui02_pressedpowder, 0, 0,R.drawable.ui02_pressedpowder_1,new TargetSelector(this, "pressedpowderClick(int)", new Object[]{index}));
				button.setAnchor(0, 0.5f);
				break;
			case 5:
				button = Button.make(R.drawable.ui02_bg, 0, 0,R.drawable.ui02_bg_1,new TargetSelector(this, "bgClick(int)", new Object[]{index}));
				button.setAnchor(0, 0.5f);
				break;
			case 6:
				button = Button.make(R.drawable.ui02_nailpolish, 0, 0,R.drawable.ui02_nailpolish_1,new TargetSelector(this, "nailpolishClick(int)", new Object[]{index}));
				button.setAnchor(1, 0.5f);
				break;
			case 7:
				button = Button.make(R.drawable.ui02_ringbox, 0, 0,R.drawable.ui02_ringbox_1,new TargetSelector(this, "ringboxClick(int)", new Object[]{index}));
				button.setAnchor(1,0.5f);
				break;
			case 8:
				button = Button.make(R.drawable.ui02_diamond, 0, 0,R.drawable.ui02_diamond_1,new TargetSelector(this, "diamondClick(int)", new Object[]{index}));
				button.setAnchor(1,0.5f);
				break;
			case 9:
				// The reset button is built with a different make overload and is returned early,
				// so it never enters btns; btns indices 0 to 8 therefore equal the button indices.
				btnReset = Button.make(R.drawable.ui02_cleaner, R.drawable.ui02_cleaner_1, this, "btn_reset");
				btnReset.setPosition(x, y);
				bottomLayer.addChild(btnReset);
				return;
			default:break;
		}
		// Only the nine category buttons reach this point, and they are added in index order.
		if(null!=button){
			button.setPosition(x,y);
			bottomLayer.addChild(button);
			btns.add(button);
		}
	}
	
	
	@Override
	public void initNecessaryInfo() {
		lvItems = null;
		nextId = 0;
		resetId = 0;

	}

	public OperateLayer getOperateLayer() {
		return operateLayer;
	}

	public void setOperateLayer(OperateLayer operateLayer) {
		this.operateLayer = operateLayer;
	}

	@Override
	public void clickListView(){

	}

	@Override
	public void reset(){
		// Which reset runs depends on whether the single-finger view is showing.
		if(operateLayer.singleFingerLayer.isVisible()){
			operateLayer.resetSingleFinger();
		}else{
			operateLayer.resetAnimation();
		}
	}

	@Override
	public void next() {
	}

	@Override
	public void gotoShop() {
	}


	@Override
	public void screenShotToNext(Bitmap bmp) {
		
	}

	@Override
	public void onGridViweItemClick(int position, String categoriesName) {
		
	}
	
	/**
	 * Clicking the button that is already focused hides the icon menu and returns true, so the
	 * calling handler does nothing else; focus is left as it was.
	 */
	public boolean isHideIconMenu(int index){
		boolean isHide = false;
		if(currentBtnIndex==index){
			operateLayer.hideIconMenu();
			isHide = true;
		}
		return isHide;
	}
	
	/**
	 * Example: focus on 3, then changeBtnFocuse(6) unfocuses btns[3] and focuses btns[6], and both
	 * indices become 6.
	 */
	public void changeBtnFocuse(int index){
		if(preBtnIndex!=-1){
			btns.get(preBtnIndex).setFocused(false);
		}
		preBtnIndex = index;
		currentBtnIndex = index;
		btns.get(index).setFocused(true);
	}
	
	public void clearBtnFocuse(){
		if(preBtnIndex!=-1){
			btns.get(preBtnIndex).setFocused(false);
		}
		preBtnIndex = -1;
		currentBtnIndex = -1;
	}
	
	/**
	 * On OK the dialog, category and button index are passed to confirmClick, which closes the
	 * dialog and acts on the category.
	 */
	public void showConfirmDialog(String categoryName,String confirmContent,int index){
		Dialog dialog = MKDialogFactory.getInstance().createDialog(null, confirmContent);
		dialog.addTwoColumnsButton(btnCancel, labelCancel,null,btnOk, labelOk, new TargetSelector(this, "confirmClick(Object,String,int)", new Object[]{dialog,categoryName,index}));
		dialog.show(true);
	}
	
	/**
	 * Example: position 3 builds "images" + "bg" + separator + "bg3.jpg". The old texture is taken
	 * out of the cache and removed from the texture manager before the new one loads.
	 */
	public void changeBackground(int position) {
		if(currentBgIndex!=position){
			cleanStringCahe();
			stringCache.append("images/").append("bg").append(File.separator).append("bg").append(position).append(".jpg");
			Texture2D tex = bg.getTexture();
			cache.remove(tex);
			mTextureManagerUtil.removeTexture(tex, true);
			bg.setTexture(mTextureManagerUtil.createTextureFromJPG(stringCache.toString(), cache));
			currentBgIndex = position;
		}
		
	}

	/**
	 * Unlike the other direct-menu handlers, this one switches to the single-finger view before
	 * dismissing the prompt.
	 */
	public void braceletClick(int index){
		if(!isHideIconMenu(index)){
			operateLayer.applySingleFinger();
			operateLayer.dismissPrompt();
			operateLayer.popIconMenu("bracelet");
			changeBtnFocuse(index);
		}
	}
	
	
	public void sleeveClick(int index) {
		if(!isHideIconMenu(index)){
			operateLayer.dismissPrompt();
			// Applying stickers always goes through a confirmation; confirmClick handles "suit".
			showConfirmDialog("suit",context.getString(R.string.apply_nail_stickers), index);
		}
	}
	
	public void patternClick(int index) {
		if(!isHideIconMenu(index)){
			popMenuWithSingleFinger("pattern",index);
		}
	}
	
	public void nailClick(int index) {
		if(!isHideIconMenu(index)){
			operateLayer.dismissPrompt();
			// Confirmation is asked only when OperateLayer reports that changing the shape needs
			// it; otherwise the menu opens at once.
			if(operateLayer.isNeedShowNailChangeDialog()){
				showConfirmDialog("nailshape", context.getString(R.string.change_nail_style), index);
			}else{
				operateLayer.applySingleFinger();
				operateLayer.popIconMenu("nailshape");
				changeBtnFocuse(index);
			}
		}
	}
	
	public void pressedpowderClick(int index) {
		if(!isHideIconMenu(index)){
			operateLayer.dismissPrompt();
			operateLayer.applySingleFinger();
			operateLayer.popIconMenu("hand");//hand为手工具条
			changeBtnFocuse(index);
		}
	}
	
	public void bgClick(int index) {
		if(!isHideIconMenu(index)){
			operateLayer.dismissPrompt();
			operateLayer.applySingleFinger();
			operateLayer.popIconMenu("bg");//bg为背景工具条
			changeBtnFocuse(index);
		}
	}

	
	public void nailpolishClick(int index) {
		if(!isHideIconMenu(index)){
			popMenuWithSingleFinger("nailpolish", index);
		}
	}
	
	public void ringboxClick(int index) {
		if(!isHideIconMenu(index)){
			operateLayer.dismissPrompt();
			operateLayer.applySingleFinger();
			operateLayer.popIconMenu("ring");//ring为首饰盒工具条
			changeBtnFocuse(index);
		}
	}
	
	public void diamondClick(int index) {
		if(!isHideIconMenu(index)){
			popMenuWithSingleFinger("jewel", index);
		}
	}
	
	
	/**
	 * Shared by pattern, nail polish and jewel. With the single-finger view showing, the menu and
	 * tool layer open directly. Otherwise the choice is deferred: the prompt is shown and the
	 * category is stored on OperateLayer, after an optional confirmation.
	 */
	public void popMenuWithSingleFinger(String categoryName,int index){
		if(operateLayer.singleFingerLayer.isVisible()){
			operateLayer.popIconMenu(categoryName);
			changeBtnFocuse(index);
			operateLayer.singleFingerLayer.showToolLayer(categoryName);
		}else{
			if(operateLayer.isNeedShowNailArtChangeDialog()){
				// Focus is not moved here; confirmClick moves it once OK is pressed.
				showConfirmDialog(categoryName, context.getString(R.string.apply_nail_art), index);
			}else{
				operateLayer.showPrompt();
				changeBtnFocuse(index);
				operateLayer.setCliclCategoryName(categoryName);
			}
		}
	}
	
	@Override
	public void btn_reset(){
		Dialog dialog = MKDialogFactory.getInstance().createDialog(context.getString(R.string.reset_title), context.getString(R.string.reset_message));
		// On OK the dialog is passed to a reset(Object) target.
		dialog.addTwoColumnsButton(btnCancel, labelCancel,null,btnOk, labelOk, new TargetSelector(this, "reset(Object)", new Object[]{dialog}));
		dialog.show(true);
	}
	
	public void confirmClick(Object d,String categoryName,int index){
		((Dialog)d).dismiss(true);
		// "nailshape" and "suit" take the same steps: switch to the single-finger view, clear the
		// decorations and the suit, then open the menu below.
		if("nailshape".equals(categoryName)){
			operateLayer.applySingleFinger();
			operateLayer.clearDecoration();
			operateLayer.removeSuit();
		}else if("suit".equals(categoryName)){
			operateLayer.applySingleFinger();
			operateLayer.clearDecoration();
			operateLayer.removeSuit();
		}else{
			// The remaining categories are the deferred ones from popMenuWithSingleFinger. They
			// drop the suit and show the prompt without opening a menu, so the method returns
			// before the shared menu step.
			operateLayer.removeSuit();
			operateLayer.showPrompt();
			operateLayer.setCliclCategoryName(categoryName);
			changeBtnFocuse(index);
			return;
		}
		operateLayer.popIconMenu(categoryName);
		changeBtnFocuse(index);
	}
	
	
}

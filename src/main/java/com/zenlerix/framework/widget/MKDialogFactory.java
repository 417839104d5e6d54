/*
 * Builds engine Dialog nodes with a nine-patch background, a content label and an optional title
 * label. All of them are styled from the shared instance's font, size, width and color fields.
 * These fields are read at each createDialog call, so a setter changes only dialogs made after it.
 */
package com.zenlerix.framework.widget;

import com.zenlerix.framework.R;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.dialog.DialogPopupTransition;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.NinePatchSprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

public class MKDialogFactory {
public static MKDialogFactory instance=new MKDialogFactory();
	
	/**
	 * Returns the eagerly created shared instance; the private constructor keeps it the only one.
	 */
	public static MKDialogFactory getInstance(){
		return instance;
	}
	
	
	private MKDialogFactory(){}
	
	/**
	 * The font path, text size and line width are passed to Label.make for both labels of every
	 * new dialog.
	 */
	public String dialog_text_style="font/tcceb.TTF";					//字体格式
	public float dialog_text_size=30;							//字体大小
	public float dialog_text_width=350;							//行宽
	/**
	 * Both the content and title labels get this color; the default is black.
	 */
	private WYColor3B dialog_text_color=new WYColor3B(0,0,0);	//字体颜色
	/**
	 ***************** Recycle source: ***********************************
	 */
	public  ArrayList<Dialog> dialogs=new ArrayList<Dialog>();
	
	public int bgId=R.drawable.dialog_bg;
	public int btnId=R.drawable.dialog_btn;
	
	 
	 
	 
	 
	/**
	 * 创建普通对话框
	 * @param title
	 * @param content
	 * @return
	 */
	public Dialog createDialog(String title,String content){
		//创建背景资源
		Texture2D tex_bg = TextureManagerUtil.getInstance().createTextureFromPNG(bgId, null);
		// The background texture is loaded with no cache list, so it is not recorded in any list
		// for TextureManagerUtil.recycle.
		NinePatchSprite bg = NinePatchSprite.make(tex_bg, WYRect.make(130, 20, 10, 10));
		
		//创建内容文本
		Label label_content = Label.make(content, dialog_text_size, dialog_text_style, false, dialog_text_width, 0);
		label_content.setColor(dialog_text_color);
		
		//创建Dialog
		Dialog dialog = Dialog.make();
		dialog.setBackground(bg);
		dialog.setBackgroundPadding(20, 20, 20, 30);
		dialog.setContent(label_content);
		
		//判断是否创建对话框标题
		if(title!=null){
			// A null title leaves the dialog without a title label. The title uses the same font,
			// size, line width and color as the content.
			Label label_title = Label.make(title, dialog_text_size, dialog_text_style, false, dialog_text_width, 0);
			label_title.setColor(dialog_text_color);
			dialog.setTitle(label_title);
		}
		dialog.setTransition(DialogPopupTransition.make());
		dialog.autoRelease(true);
		return dialog;
	}
	
	
	public void recycleDialog(){
		
	}

	/**
	 ***********	get & set series**************
	 */
	
	public String getDialog_text_style() {
		return dialog_text_style;
	}

	public void setDialog_text_style(String dialog_text_style) {
		this.dialog_text_style = dialog_text_style;
	}
	
	public float getDialog_text_size() {
		return dialog_text_size;
	}


	public void setDialog_text_size(float dialog_text_size) {
		this.dialog_text_size = dialog_text_size;
	}


	public float getDialog_text_width() {
		return dialog_text_width;
	}


	public void setDialog_text_width(float dialog_text_width) {
		this.dialog_text_width = dialog_text_width;
	}


	public WYColor3B getDialog_text_color() {
		return dialog_text_color;
	}


	public void setDialog_text_color(WYColor3B dialog_text_color) {
		this.dialog_text_color = dialog_text_color;
	}


	public int getBgId() {
		return bgId;
	}


	public void setBgId(int bgId) {
		this.bgId = bgId;
	}


	public int getBtnId() {
		return btnId;
	}


	public void setBtnId(int btnId) {
		this.btnId = btnId;
	}
	
}

/*
 * Loads textures from PNG or JPG assets or resources, optionally recording each one in a
 * caller-owned list, and later removes such lists from the engine's TextureManager. The sequence
 * loaders count the entries of an asset folder, then load files named fileName0, fileName1 and so
 * on up to that count. One shared instance is created when the class loads.
 */
package com.zenlerix.framework.util;

import android.content.res.AssetManager;
import android.util.Log;

import com.zenlerix.framework.app.base.BaseApplication;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class TextureManagerUtil {
	
	/**
	 * This instance is built eagerly, so the constructor runs on first use of the class and needs
	 * Director to already hold a Context for the asset lookup.
	 */
	public static TextureManagerUtil instance = new TextureManagerUtil();
	public StringBuilder stringCache=new StringBuilder();
	public AssetManager assets;
	public 	static TextureManagerUtil getInstance(){
		return instance;
	}
	protected TextureManagerUtil(){
		Director director = Director.getInstance();
		assets = director.getContext().getAssets();
	}
	/**
	* Description:  clear string cache
	 */
	public void clearStringCache(){
		stringCache.delete(0, stringCache.length());
	}
	
	/*****************************create texture series *************************************/
	/**
	 * Description:  create single tex From PNG file
	 * @param path
	 * @return
	 */
	public Texture2D createTextureFromPNG(String path,ArrayList<Texture2D> cacheList){
		Texture2D textrue = Texture2D.makePNG(path);
		// The list lets a caller release everything it loaded with one recycle call; the contains
		// check keeps a texture from being listed twice.
		if(cacheList!=null&&!cacheList.contains(textrue))
			cacheList.add(textrue);
		return textrue;
	}
	
	public Texture2D createTextureFromPNG(int resId,ArrayList<Texture2D> cacheList){
		Texture2D textrue = Texture2D.makePNG(resId);
		if(cacheList!=null&&!cacheList.contains(textrue))
			cacheList.add(textrue);
		return textrue;
	}

	/**
	 * Description:  create single tex From JPG file
	 * @param path
	 * @return
	 */
	public Texture2D createTextureFromJPG(String path,ArrayList<Texture2D> cacheList){
		Texture2D textrue = Texture2D.makeJPG(path);
		if(cacheList!=null&&!cacheList.contains(textrue))
			cacheList.add(textrue);
		return textrue;
	}

	public Texture2D createTextureFromJPG(int resId,ArrayList<Texture2D> cacheList){
		Texture2D textrue = Texture2D.makeJPG(resId);
		if(cacheList!=null&&!cacheList.contains(textrue))
			cacheList.add(textrue);
		return textrue;
	}
	
	 
	/**
	 * Description: get textureses From PNG
	 * @param path
	 * @return
	 */
	public ArrayList<Texture2D> getTexturesByFile_PNG(String path,String fileName){
		ArrayList<Texture2D> texs=new ArrayList<Texture2D>();
		
		// The count covers every entry in the folder, so the folder must hold only the numbered
		// files. With 3 entries and fileName "f", the loop asks for f0.png, f1.png and f2.png.
		int size = getFilesQuantity(path);
		
		for (int i = 0; i < size; i++) {
			Texture2D tex = createTextureFromPNG(path+"/"+fileName+i+".png",null);
			// Null results are skipped, so the list may be shorter than the folder count; the JPG
			// variant adds every result as returned.
			if(tex!=null)
				texs.add(tex);
		}
		
		return texs;
	}
	
	/**
	* Description: get textures path
	* @param path
	* @param fileName
	* @return ArrayList<String> 
	 */
	public ArrayList<String> getTexturePathByFile(String path,String fileName){
		ArrayList<String> paths=new ArrayList<String>();
		
		int size = getFilesQuantity(path);
		
		for (int i = 0; i < size; i++) {
			// The shared builder is emptied before each path; each list entry is a separate String
			// produced by toString.
			clearStringCache();
			stringCache.append(path).append(File.separator).append(fileName).append(i).append(".png");
			paths.add(stringCache.toString());
		}
		return paths;
	}
	
	
	/**
	 * Description: get textureses From JPG
	 * @param path
	 * @return
	 */
	public ArrayList<Texture2D> getTexturesByFile_JPG(String path,String fileName){
		ArrayList<Texture2D> texs=new ArrayList<Texture2D>();
		
		int size = getFilesQuantity(path);
		
		for (int i = 0; i < size; i++) {
			texs.add(createTextureFromJPG(path+"/"+fileName+i+".jpg",null));
		}
		return texs;
	}
	
	/******************************* Recycle series *************************************/
	/**
	 * Description:  remove all textures of cacheList and clear it
	 * @param cacheList textures to remove
	 * @param permanentDelete passed on to TextureManager.removeTexture
	 */
	public void recycle(ArrayList<Texture2D> cacheList,boolean permanentDelete){
		if(cacheList!=null){
			TextureManager textureManager = TextureManager.getInstance();
			for (Texture2D texture2d : cacheList) {
					try {
						// A failure on one texture is logged only when DEBUG_INFO is set and does
						// not stop the loop, so the remaining textures are still removed and the
						// list is then cleared.
						textureManager.removeTexture(texture2d,permanentDelete);
					} catch (Exception e) {
						if(BaseApplication.DEBUG_INFO)
						Log.e("recycle", e.toString());
					}
			}
			cacheList.clear();
			return;
		}
	}
	public void removeTexture(Texture2D tex, boolean permanentDelete){
		
			try {
				TextureManager.getInstance().removeTexture(tex,permanentDelete);
			} catch (Exception e) {
				if(BaseApplication.DEBUG_INFO)
					Log.e("removeTexture", e.toString());
			}
		
	}

	private int getFilesQuantity(String pathName){
		int length = 0;
		
		try {
			// An IOException yields 0, so the sequence loaders then return empty lists.
			length=assets.list(pathName).length;
		} catch (IOException e) {
			length=0;
			e.printStackTrace();
		}
		return length;
	}
}

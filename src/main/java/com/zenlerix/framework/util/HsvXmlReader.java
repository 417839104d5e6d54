/*
 * Reads a list of three-float entries from an XML asset. Each method opens the file through the
 * Context's AssetManager, parses it with DOM, and turns every "item" element into one float array
 * built from three attributes. getHsvFromXml reads h, s and v, the order HSVUtils.applyHSB expects
 * in its HSV argument; getRGBFromXml reads R, G and B. Both return a list that is never null but
 * may be empty or cut short when reading fails.
 */
package com.zenlerix.framework.util;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HsvXmlReader {

	/**
	 * 从xml读取hsv信息
	 * @param context
	 * @param path
	 * @return
	 */
	public static ArrayList<float[]>  getHsvFromXml(Context context, String path) {
		ArrayList<float[]> hsvArrays=new ArrayList<float[]>();
		
		// 获得dom解析器工厂（作用是将xml文件转换为dom树）
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		InputStream is = null;
		try {
			// 获得一个dom解析器
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 获得xml文件封装成的文档对象,相当于整个xml文件
			is = context.getResources().getAssets().open(path);
			Document document = builder.parse(is);

			// 获得根元素
			Element rootElement = document.getDocumentElement();
			// getElementsByTagName matches "item" elements at any depth under the root, in
			// document order, not only direct children.
			NodeList nodeList = rootElement.getElementsByTagName("item");

			for (int i = 0; i < nodeList.getLength(); i++) {

				Element element = (Element) nodeList.item(i);
				
				float[] hsv = new float[3];
				// A missing or non-numeric attribute makes Float.valueOf throw; the catch below
				// then ends the loop, so the result keeps only the items read before the bad one.
				hsv[0] = Float.valueOf(element.getAttribute("h"));
				hsv[1] = Float.valueOf(element.getAttribute("s"));
				hsv[2] = Float.valueOf(element.getAttribute("v"));
			
				hsvArrays.add(hsv);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			
			try {
				// If anything failed before the asset was opened, is is still null here and the
				// exception from close is dropped by the empty catch.
				is.close();
			} catch (Exception e) {
				
			}
		}
		
		return  hsvArrays;
	}
	
	
	/**
	 * 从xml读取RGB信息
	 * @param context
	 * @param path
	 * @return
	 */
	public static ArrayList<float[]>  getRGBFromXml(Context context, String path) {
		ArrayList<float[]> rgbArrays=new ArrayList<float[]>();
		
		// 获得dom解析器工厂（作用是将xml文件转换为dom树）
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		InputStream is = null;
		try {
			// 获得一个dom解析器
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 获得xml文件封装成的文档对象,相当于整个xml文件
			is = context.getResources().getAssets().open(path);
			Document document = builder.parse(is);

			// 获得根元素
			Element rootElement = document.getDocumentElement();
			NodeList nodeList = rootElement.getElementsByTagName("item");

			for (int i = 0; i < nodeList.getLength(); i++) {

				Element element = (Element) nodeList.item(i);
				
				float[] rgb = new float[3];
				// Same reading as getHsvFromXml with the attribute names R, G and B; a bad value
				// likewise stops the loop.
				rgb[0] = Float.valueOf(element.getAttribute("R"));
				rgb[1] = Float.valueOf(element.getAttribute("G"));
				rgb[2] = Float.valueOf(element.getAttribute("B"));
			
				rgbArrays.add(rgb);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			
			try {
				is.close();
			} catch (Exception e) {
				
			}
		}
		
		return  rgbArrays;
	}

}

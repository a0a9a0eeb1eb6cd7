/*
 * Reads map resources such as images, UTF-8 text and raw streams from a MAP folder under a storage
 * root found at construction, and opens output streams there. One shared instance comes from
 * getInstance, and Configuration and DataManager use it to load settings and to build the log
 * path. Every method puts basePath in front of the given name and turns an IOException into a
 * RuntimeException.
 */
package com.quanotec.javamap.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

import net.zenbevel.common.KDataLoader;

public class DataLoader extends KDataLoader {
	private static DataLoader loader;

	private String root;

	public String getRoot() {
		return root;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public DataLoader() {
		FileSearch f = new FileSearch();
		f.InitFilePath();
		root = f.searchFilePath();
		basePath = "file:///" + root + "/MAP/";
	}

	public static DataLoader getInstance() {
		synchronized (DataLoader.class) {
			if (loader == null)
				loader = new DataLoader();
		}
		return loader;
	}

	/**
	 * The name is relative to basePath, and a failed open or decode throws a RuntimeException that
	 * names the full path.
	 */
	public Image loadImage(String name) {
		name = basePath + name;
		Image image = null;

		FileConnection fcon = null;
		InputStream is = null;

		try {
			fcon = (FileConnection) Connector.open(name);
			is = fcon.openInputStream();
			image = Image.createImage(is);
			is.close();
			fcon.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("Error when loading " + name + "\n" + e.toString());
		}
		return image;
	}

	public String loadDataToString(String name) {
		name = basePath + name;
		InputStream is = null;
		byte[] bytes = null;
		StringBuffer datas = new StringBuffer();
		int realSize = 0;
		FileConnection fcon = null;
		try {
			fcon = (FileConnection) Connector.open(name);
			// A missing file returns null instead of throwing, while other open failures throw.
			if (!fcon.exists()) {
				fcon.close();
				return null;
			}
			is = fcon.openInputStream();
		} catch (IOException e) {
			throw new RuntimeException("Error when opening input stream!\n" + name + "\n" + e.toString());
		}
		bytes = new byte[100000];
		ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
		try {
			// Reads in chunks of up to 100000 bytes until read returns -1, so a file of any size
			// ends up whole in byteOutput.
			while ((realSize = is.read(bytes)) != -1) {
				byteOutput.write(bytes, 0, realSize);
			}
			// 整个文件读完后再按UTF-8解码，多字节字符不会被读取边界截断
			datas.append(new String(byteOutput.toByteArray(), "UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException("Error when reading data!\n" + e.toString());
		}
		try {
			is.close();
			is = null;
			fcon.close();
		} catch (IOException e) {
			throw new RuntimeException("Error when closing output stream!\n" + e.toString());
		}
		bytes = null;
		Runtime.getRuntime().gc();
		return datas.toString();
	}

	/**
	 * The returned stream is still open, and the caller must close it.
	 */
	public InputStream getInputStream(String name) {

		InputStream is = null;

		FileConnection fcon = null;
		try {
			fcon = (FileConnection) Connector.open(basePath + name);
			is = fcon.openInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("Error when opening stream of " + name + "\n" + e.toString());
		}
		return is;
	}
	/**
	 * Same as the single-argument version, but mode, for example Connector.READ, is passed to
	 * Connector.open.
	 */
	public InputStream getInputStream(String name,int mode) {

		InputStream is = null;

		FileConnection fcon = null;
		try {
			fcon = (FileConnection) Connector.open(basePath + name,mode);
			is = fcon.openInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("Error when opening stream of " + name + "\n" + e.toString());
		}
		return is;
	}
	
	/**
	 * Writes go to basePath + name through Connector.openOutputStream, and the caller must close
	 * the stream.
	 */
	public OutputStream getOutputStreamm(String name,int mode) {

		
		OutputStream is = null;

		
		try {
			 is=Connector.openOutputStream(basePath+name);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("Error when opening stream of " + name + "\n" + e.toString());
		}
		return is;
	}
}

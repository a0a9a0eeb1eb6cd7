package com.quanotec.javamap.util;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import net.zenbevel.common.KDataLoader;
import net.zenbevel.common.MsgResource;

public class FileSearch extends KDataLoader{

	/**
	 * Static, so every instance shares the candidate list. It must be set before searchFilePath is
	 * called.
	 */
	private static String[] Path;

	private String filePath;

	private byte[] fileData;

	FileConnection fc = null;

	MsgResource msgRes = MsgResource.getInstance();

	DataManager dataMag = new DataManager();

	public void InitFilePath() {
		// Order matters: searchFilePath takes the first root that holds MAP/config/config.db, so
		// e: is tried before c:.
		Path = new String[] { "e:/other/", "c:/other/", "e:/system/", "c:/system/" };

	}

	public boolean InitFilePath1() {
		boolean flag = false;
		Path = new String[] { "c:", "e:", "c:/picture", "c:/other", "c:/map", "c:/pictures/map", "c:/other/map",
				"e:/picture", "e:/other", "e:/map", "e:/picture/map", "e:/other/map" };
		try {
			// filePath must already hold a file URL here.
			FileConnection fc = (FileConnection) Connector.open(filePath, Connector.READ);
			if (fc.exists()) {
				flag = SearchFile(Path);
				System.out.println("dsfdf:" + searchFilePath());
			} else {
				System.out.println("dsfdf:" + searchFilePath());
			}
		} catch (Exception e) {
			System.out.println("readFileErr:" + filePath + e.toString());
		}
		return flag;
	}

	/**
	 * Returns null when no candidate matches. An IOException on any candidate aborts the whole
	 * search.
	 */
	public String searchFilePath() {
		for (int i = 0; i < Path.length; i++) {
			String paths = "file:///" + Path[i] + "/MAP/config/config.db";
			FileConnection fcon = null;
			try {
				fcon = (FileConnection) Connector.open(paths);
				if (fcon.exists()) {
					filePath = Path[i];
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException("Error when loading " + paths + "\n" + e.toString());

			}
		}

		return filePath;
	}

	/**
	 * Writes the matching root's bytes to filePath. Returns false only when no root matches, and
	 * true for an empty array.
	 */
	public boolean SearchFile(String[] Path) {
		boolean flag = true;
		for (int i = 0; i < Path.length; i++) {
			String paths = "file:///" + Path[i] + "/MAP/config/config.db";
			FileConnection fcon = null;
			try {
				fcon = (FileConnection) Connector.open(paths);
				if (!fcon.exists()) {
					flag = false;
				} else {
					flag = true;
					fileData = Path[i].getBytes();
					dataMag.saveFile(filePath, fileData);
					break;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException("Error when loading " + paths + "\n" + e.toString());

			}
			
		}
		return flag;
	}

	public String ReadFile(String path) {
		// Overwrites filePath with the file's text, or "" on failure.
		filePath = dataMag.getTextByUTF(path);
		return filePath;

	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public static void main(String[] args) {
		FileSearch f = new FileSearch();
		f.InitFilePath1();
	}
}

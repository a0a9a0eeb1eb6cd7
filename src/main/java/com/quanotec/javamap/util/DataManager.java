/*
 * Provides file helpers over the javax.microedition FileConnection API: checking support, listing
 * a directory, writing, deleting and reading whole files, decoding UTF-8 text and writing log
 * files. Paths are full file URLs, except in savelogs1, which builds its path from DataLoader's
 * basePath. Most methods catch errors and report them as null, false, an empty string or nothing
 * at all instead of throwing.
 */
package com.quanotec.javamap.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public class DataManager {

	private String logPath = "";

	public boolean isSupportFileSystem() {
		boolean flag = false;
		// The property exists only where the FileConnection optional package is present, so a
		// non-null value means file access is supported.
		String v = System.getProperty("microedition.io.file.FileConnection.version");
		if (v != null) {
			flag = true;
		}
		return flag;
	}

	public Vector list(String directory) {
		Vector listVec = null;
		try {
			FileConnection fc = (FileConnection) Connector.open(directory);
			if (fc.exists()) {
				// Returns null if the directory is missing or any error occurs, and an empty
				// Vector if the directory has no entries.
				listVec = new Vector(0, 1);
				for (Enumeration en = fc.list(); en.hasMoreElements();) {
					listVec.addElement((String) en.nextElement());
				}
				return listVec;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	public boolean saveFile(String fileFullName, byte[] fileData) {
		FileConnection fc = null;
		OutputStream os = null;
		try {
			fc = (FileConnection) Connector.open(fileFullName);
			// Overwrite existing file...just delete and recreate...
			if (fc.exists()) {
				deleteFile(fileFullName);
			}
			if (!fc.exists()) {
				fc.create();
			}

			fc.setWritable(true);

			os = fc.openOutputStream();
			os.write(fileData, 0, fileData.length);
			os.close();
			fc.close();
			fc = null;
			// Returns true only after every byte has been written; a null fileData or any I/O
			// failure ends in the catch and returns false.
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void deleteFile(String fileToDelete) {
		try {
			FileConnection fc = (FileConnection) Connector.open(fileToDelete);
			// if file exists, delete it...
			if (fc.exists()) {
				fc.delete();
			}

		} catch (Exception e) {
		}
	}

	public byte[] readFile(String fileName) {
		byte[] temp = null;

		try {
			FileConnection fc = (FileConnection) Connector.open(fileName, Connector.READ);
			if (fc.exists()) {
				InputStream is = fc.openInputStream();

				// The buffer is sized from fileSize() and filled with one readFully, so a missing
				// file gives null and a read that ends early also gives null through the catch.
				temp = new byte[(int) fc.fileSize()];
				new DataInputStream(is).readFully(temp);
				is.close();

			}
			return temp;
		} catch (Exception e) {
			return null;
		}
	}

	public String getTextByUTF(String filepath) {
		String strReturn = "";
		InputStream in = null;
		FileConnection fconn = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		byte[] buffer = new byte[100 * 1024];
		int ic;
		try {
			fconn = (FileConnection) Connector.open(filepath, Connector.READ);
			in = fconn.openInputStream();
			if (in != null) {
				// Reads 100 KB chunks until read returns 0 or -1, and decodes the bytes only after
				// the whole file is read.
				while ((ic = in.read(buffer)) > 0) {
					dos.write(buffer, 0, ic);
				}
				byte[] myData = baos.toByteArray();
				// strReturn stays "" if anything fails before this point, so callers get an empty
				// string rather than partial text.
				strReturn = new String(myData,"UTF-8");
				in.close();
			}
			dos.close();
			baos.close();

			in = null;
			dos = null;
			baos = null;
			buffer = null;
		} catch (Exception e) {
		} finally {

			try {

				in = null;
				dos = null;
				baos = null;
				buffer = null;
				// fconn is closed here whether or not reading succeeded; if Connector.open failed,
				// the null fconn is caught silently.
				fconn.close();
			} catch (Exception e) {
			}
		}

		return strReturn;
	}

	/**
	 * The log file name holds the method name, total and free heap in KB and the current time with
	 * colons and spaces turned into underscores. For example, method "load" with 2048 KB total and
	 * 512 KB free gives "load_TM2048_FM512_<time>.txt" under the logs folder.
	 */
	public static void savelogs1(String fileData, String methodname) {
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		String time = calendar.getTime().toString();
		String temp_timenow, timenow, path, logspath;
		temp_timenow = time.replace(':', '_');
		timenow = temp_timenow.replace(' ', '_');

		long TotalMemory = Runtime.getRuntime().totalMemory() / 1024;
		long FreeMemory = Runtime.getRuntime().freeMemory() / 1024;
		path = DataLoader.getInstance().getBasePath() + "/logs/";
		logspath = path + methodname + "_" + "TM" + TotalMemory + "_FM" + FreeMemory + "_" + timenow + ".txt";
		try {
			FileConnection fc = (FileConnection) Connector.open(logspath);
			if (!fc.exists()) {
				fc.create();
			}
			fc.setWritable(true);
			OutputStream os = fc.openOutputStream();
			// getBytes uses the platform default encoding, and any failure is ignored, so logging
			// never throws.
			os.write(fileData.getBytes());
			os.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Decodes fileData as UTF-8 and prints each character to standard output before returning the
	 * text.
	 */
	public String StringUtil(byte[] fileData) {
		String strReturn = null;
		try {
			strReturn = new String(fileData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < strReturn.length(); i++) {
			char c = strReturn.charAt(i);
			System.out.println("C:" + c);
		}
		return strReturn;
	}

	public String getLogPath() {
		return logPath;
	}

	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}
}

/*
 * Searches upper-cased detail files of one area. Each record starts with a ###NAME### header line
 * and runs to ###END###. Its body holds x and y separated by a tab, then #!-separated address,
 * phone, an optional image name and optional short text. findFile reads numbered index files whose
 * lines list data file numbers in brackets, and search walks one data file collecting a numbered
 * window of name matches as Building objects. searchByWholeWord and searchByCoordinate run
 * directly on the caller's thread and do not touch the paging state.
 */
package com.quanotec.javamap.query;

import com.quanotec.javamap.bean.Building;
import com.quanotec.javamap.util.DataLoader;

import java.util.Vector;

import net.zenbevel.common.StringTool;

public class QueryDetailBuilding extends Query{

	protected Vector findFile(String keyWord) {
		Vector index = new Vector();
		int i = 1;
		try {
			Thread.sleep(10);
			i = 1;
		} catch (InterruptedException e) {
			throw new RuntimeException(e.toString());
		}
		for(; i <= indexFileNum; i++){
			String fileName = String.valueOf(i);
			while(fileName.length() < 4)
				fileName = "0" + fileName;
			String path = "/INDEX/" + area + "/DETAIL/" + fileName + ".db";
			String dataStr = DataLoader.getInstance().loadDataToString(path).toUpperCase();
			System.gc();
			path = null;

			int locFile = dataStr.indexOf(keyWord);

			while(locFile != -1 && dataStr.length() > 0){
				int start = locFile;
				while(start > 0){
					char c = dataStr.charAt(start);
					if(c == '\n')
						break;
					start--;
				}
				int end = locFile + keyWord.length() + 1;
				while(end < dataStr.length()){
					char c = dataStr.charAt(end);
					if(c == '\n')
						break;
					end++;
				}
				// Takes the piece after '[' and drops its last character, expected to be ']'; e.g.
				// a line ending [3,12] yields data files 0003 and 0012.
				String locs = StringTool.split(dataStr.substring(start, end), "[")[1].trim();
				locs = locs.substring(0, locs.length() - 1);
				String[] files = StringTool.split(locs, ",");
				for(int j = 0; j < files.length; j ++){
					String fileIndex = files[j];
					while(fileIndex.length() < 4)
						fileIndex = "0" + fileIndex;
					if(!index.contains(fileIndex)){
						index.addElement(fileIndex);
					}
				}
				dataStr = dataStr.substring(end);
				locFile = dataStr.indexOf(keyWord);
				System.gc();
			}
		}
		return index;

	}

	protected int search(String fileName, int startCount, int endCount,
			Vector buildings) {
		int count = 0;
		String path = "/DATA/" + area + "/DETAIL/" + fileName + ".db";
		String dataStr = DataLoader.getInstance().loadDataToString(path).toUpperCase();
		path = null;
		Runtime.getRuntime().gc();
		int locInFile = dataStr.indexOf(keyWord);

		outer:
		while(locInFile != -1){
			int start = locInFile;
			// end bounds the record holding this match, so skipping to it moves past the whole
			// record.
			int end = dataStr.indexOf("###END###", start);

			int nameStart = start;
			while(nameStart > 0){
				char c = dataStr.charAt(nameStart);
				if(c == '#')
					break;
				// A newline before a '#' means the match is not inside a #-delimited name, so the
				// record is skipped before it is counted.
				if(c == '\n'){
					dataStr = dataStr.substring(end);
					locInFile = dataStr.indexOf(keyWord);
					continue outer;
				}
				nameStart--;
			}
			int nameEnd = nameStart + 1;
			while(nameEnd < dataStr.length()){
				char c = dataStr.charAt(nameEnd);
				if(c == '#')
					break;
				if(c == '\n'){
					dataStr = dataStr.substring(end);
					locInFile = dataStr.indexOf(keyWord);
					continue outer;
				}
				nameEnd ++;
			}
			String name = dataStr.substring(nameStart + 1, nameEnd);

			// As in QueryByIndex, only name matches are counted, and startCount and endCount
			// number those matches within this file.
			count ++;
			if(count > startCount && (name.indexOf(keyWord) != -1)){
				//此次搜索时的位置分别是(startCount + 1)至(endCount)
				start += keyWord.length();
				// Moves past the rest of the header line so the body starts on the next line.
				while(start < dataStr.length()){
					char c = dataStr.charAt(start);
					if(c == '\n'){
						start ++;
						break;
					}
					start++;
				}
				Runtime.getRuntime().gc();
				//处理后可以放入vector的记录开始搜索的位置,但end是多少还是与startCount相关
				if(count <= endCount){
					Building building = new Building();
					building.setName(name);
					building.setArea(area);
					// datas[0] holds x and y separated by a tab; address and phone are required,
					// while image name and short text are optional.
					String[] datas = StringTool.split(dataStr.substring(start, end).trim(), "#!");

					String[] location = StringTool.split(datas[0], "\t");
					double x = Double.parseDouble(location[0].trim());
					double y = Double.parseDouble(location[1].trim());
					building.setLn(x);
					building.setLat(y);
					building.setAddress(datas[1].trim());
					building.setPhone(datas[2].trim());
					if(datas.length > 3){
						building.setImagePath("/IMAGES/" + area + "/DETAIL/" + datas[3].trim() + ".jpg");
					}
					if(datas.length > 4){
						building.setShortText(datas[4].trim());
					}
					buildings.addElement(building);

					location = null;
				}
				dataStr = dataStr.substring(end);
				locInFile = dataStr.indexOf(keyWord);
				if(count >= endCount){
					break;
				}
			}else{
				if(name.indexOf(keyWord) == -1){
					count--;
				}
				dataStr = dataStr.substring(end);
				locInFile = dataStr.indexOf(keyWord);
				System.gc();
			}
		}
		dataStr = null;
		Runtime.getRuntime().gc();
		//正确的记录条数应该为count - startCount
		return ((count > startCount) ? (count - startCount) : 0);
	}

	/**
	 * Looks up one record whose header is exactly ###KEYWORD### in the .txt data file. Returns
	 * null when it is absent; otherwise returns a Building named with keyWord as passed, before
	 * upper-casing.
	 */
	public Building searchByWholeWord(String keyWord, String fileName){
		Building building = new Building();
		building.setArea(area);
		building.setName(keyWord);
		String path = "/DATA/" + area + "/DETAIL/" + fileName + ".txt";
		String dataStr = DataLoader.getInstance().loadDataToString(path).trim().toUpperCase();
		keyWord = "###" + keyWord.toUpperCase() + "###";
		int locInFile = dataStr.indexOf(keyWord);
		System.out.println(dataStr);
		if(locInFile == -1)
			return null;
		int start = locInFile + keyWord.length();
		while(start < dataStr.length()){
			char c = dataStr.charAt(start);
			if(c == '\n'){
				start ++;
				break;
			}
				start++;
		}
		int end = dataStr.indexOf("###END###", start);
		String[] datas = StringTool.split(dataStr.substring(start, end).trim(), "#!");
		String[] location = StringTool.split(datas[0], "\t");
		double x = Double.parseDouble(location[0].trim());
		double y = Double.parseDouble(location[1].trim());
		building.setLn(x);
		building.setLat(y);
		building.setAddress(datas[1].trim());
		building.setPhone(datas[2].trim());
		if(datas.length > 3){
			building.setImagePath("/IMAGES/" + area + "/DETAIL/" + datas[3].trim() + ".jpg");
		}
		if(datas.length > 4){
			building.setShortText(datas[4].trim());
		}
		return building;
	}

	/**
	 * Reads every index .txt file line by line. Each line holds name, x and y in tab fields before
	 * '[' and a data file number before ']'.
	 */
	public Vector searchByCoordinate(double leftTopLn, double leftTopLat, double bottomRightLn, double bottomRightLat){
		Vector result = new Vector();
		for(int i = 1; i <= indexFileNum; i++){
			String fileName = String.valueOf(i);
			while(fileName.length() < 4)
				fileName = "0" + fileName;
			String path = "/INDEX/" + area + "/DETAIL/" + fileName + ".txt";
			String dataStr = DataLoader.getInstance().loadDataToString(path);
			String[] datas = StringTool.split(dataStr, "\n");
			dataStr = null;
			for(int j = 0;  j < datas.length; j++){
				String[] data = StringTool.split(datas[j], "[");
				String[] record = StringTool.split(data[0], "\t");
				double x = Double.parseDouble(record[1].trim());
				double y = Double.parseDouble(record[2].trim());
				Building building = new Building();
				building.setLn(x);
				building.setLat(y);
				building.setArea(area);
				// Keeps only points strictly inside the box: x between the left and right edges, y
				// below the top latitude and above the bottom one.
				if(x > leftTopLn && x < bottomRightLn &&
						y < leftTopLat && y > bottomRightLat){
					building.setName(record[0].trim());
					String loc = StringTool.split(data[1], "]")[0];
					while(loc.length() < 4)
						loc = "0" + loc;
					// Location is stored as the four-digit data file name.
					building.setLocation(loc);
					result.addElement(building);
				}else
					building = null;
			}
		}
		return result;
	}
}

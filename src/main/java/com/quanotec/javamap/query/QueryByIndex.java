/*
 * Searches line-based index and data files of one area and language for the upper-case keyword.
 * findFile scans numbered index files and turns each match's line number into the number of the
 * data file holding that line. search then reads one data file and returns building names and
 * coordinates for a numbered window of matches. The line-number mapping depends on
 * maxIndexFileLine and maxDataFileLine being set.
 */
package com.quanotec.javamap.query;

import com.quanotec.javamap.bean.Building;
import com.quanotec.javamap.util.DataLoader;

import java.util.Vector;

import net.zenbevel.common.StringTool;

/**
 * 根据索引搜索建筑物资料
 *
 */
public class QueryByIndex extends Query{
	private int maxDataFileLine;
	private int maxIndexFileLine;

	protected Vector findFile(String keyWord){
		Vector index = new Vector();
		int i = 1;
		try {
			Thread.sleep(10);
			i = 1;
		} catch (InterruptedException e) {
			throw new RuntimeException("Thread Error!" + e.toString());
		}
		// Index files are named by a four-digit zero-padded number, 0001 up to indexFileNum.
		for(; i <= indexFileNum; i++){
			String fileName = String.valueOf(i);
			while(fileName.length() < 4)
				fileName = "0" + fileName;
			String path = "/INDEX/" + area + "/" + language + "/" + fileName + ".db";
			String dataStr = DataLoader.getInstance().loadDataToString(path);
			path = null;
			int locFile = dataStr.indexOf(keyWord);
			 int lineNum = 0;

			while(locFile != -1){
				int start = locFile;
				while(start > 0){
					char c = dataStr.charAt(start);
					if(c == '\n')
						break;
					start--;
				}
				int end = locFile;
				while(end < dataStr.length()){
					char c = dataStr.charAt(end);
					if(c == '\n')
						break;
					end++;
				}
				// dataStr is cut after each match, so the line count of the remaining prefix is
				// added to a running total.
				lineNum += StringTool.split(dataStr.substring(0, locFile), "\n").length;
				if(locFile >=1 && dataStr.charAt(locFile - 1) == '\n'){
					lineNum ++;
				}
				// The global line is lineNum plus the lines in earlier index files; e.g.
				// maxIndexFileLine 1000, maxDataFileLine 500, i = 2 and lineNum 250 give ceil(1250
				// / 500) = 3.
				String fileIndex = String.valueOf((int)Math.ceil((double)(lineNum + (i - 1) * maxIndexFileLine) / maxDataFileLine));
				if(!index.contains(fileIndex)){
					index.addElement(fileIndex);
				}
				dataStr = dataStr.substring(end);
				locFile = dataStr.indexOf(keyWord);
				System.gc();
			}
		}
		for(int i1 = 0; i1 < index.size(); i1++){
			String fileIndex = (String)index.elementAt(i1);
				while(fileIndex.length() < 4)
					fileIndex = "0" + fileIndex;
				// Padded in place so the names match the four-digit data file names search loads.
				index.removeElementAt(i1);
				index.insertElementAt(fileIndex, i1);
		}
		return index;
	}
	
	/**
	 * 根据索引文件指定的文件,搜索记录
	 * @param fileName
	 */
	protected int search(String fileName, int startCount, int endCount, Vector buildings){
		int count = 0;
		String path = "/DATA/" + area + "/" + language + "/" + fileName + ".db";
		String dataStr = DataLoader.getInstance().loadDataToString(path);
		path = null;
		Runtime.getRuntime().gc();
		int locInFile = dataStr.indexOf(keyWord);

		while(locInFile != -1){
			int start = locInFile;
			int end = start + 1;
			while(end < dataStr.length()){
				char c = dataStr.charAt(end);
				if(c == '\n')
					break;
				end++;
			}
			while(start > 0){
				char c = dataStr.charAt(start);
				if(c == '\n')
					break;
				start--;
			}
			count ++;
			int nameEnd = start + 1;
			while(nameEnd < dataStr.length()){
				char c = dataStr.charAt(nameEnd);
				if(c == '\t')
					break;
				nameEnd ++;
			}
			String name = dataStr.substring(start + 1, nameEnd);
			// Only matches inside the name (the text before the first tab) count; a match
			// elsewhere on the line has its increment undone below.
			if(count > startCount && (name.indexOf(keyWord) != -1)){
				//此次搜索时的位置分别是(startCount + 1)至(endCount)
				String[] location = StringTool.split(dataStr.substring(locInFile, end).trim(), "\t");
				dataStr = dataStr.substring(end);
				locInFile = dataStr.indexOf(keyWord);
				Runtime.getRuntime().gc();
				if(count > startCount && count <= endCount){
					double x = 0, y = 0;
					// Fields are split from the match position onward, so x and y are the last two
					// tab fields in either layout.
					if(location.length == 3){
						x = Double.parseDouble(location[1].trim());
						y = Double.parseDouble(location[2].trim());
					}
					if(location.length == 4){
						x = Double.parseDouble(location[2].trim());
						y = Double.parseDouble(location[3].trim());
					}
					Building building = new Building();
					building.setName(name);
					building.setLn(x);
					building.setLat(y);
					building.setArea(area);
					buildings.addElement(building);
				}
				
				location = null;
				// Stops once endCount is reached; e.g. startCount 4 and endCount 10 add matches 5
				// to 10 and return 6.
				if(count >= endCount){
					break;
				}
			}else{
				if(name.indexOf(keyWord) == -1)
					count--;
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

	public int getMaxDataFileLine() {
		return maxDataFileLine;
	}

	public void setMaxDataLineNum(int maxDataFileLine) {
		this.maxDataFileLine = maxDataFileLine;
	}

	public int getMaxIndexFileLine() {
		return maxIndexFileLine;
	}

	public void setMaxIndexLineNum(int maxIndexFileLine) {
		this.maxIndexFileLine = maxIndexFileLine;
	}
}

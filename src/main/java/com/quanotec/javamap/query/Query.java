/*
 * Runs a paged keyword search on a background thread. search(byte) starts a QueryThread. On first
 * use the thread asks the subclass's findFile for the data files holding the keyword. It then
 * calls the subclass's search(fileName, startCount, endCount, buildings) across those files to
 * gather one page of at most maxResultNum records. currentPage, currentCountInPage and
 * preResultNum survive between calls, so NEXT and PRE move forward or back from the last page
 * shown. Callers set the keyword and limits first, then poll isQueryOver and read getResultSet.
 */
package com.quanotec.javamap.query;

import java.util.Vector;

public abstract class Query {

	public static final byte NEXT = 1;
	public static final byte PRE = -1;
	protected String keyWord;
	protected String area;
	protected String language;
	protected Vector fileNames;
	protected int maxResultNum;
	protected int indexFileNum;
	protected Vector buildings = new Vector();
	/**翻页操作中,当前页的索引值 */
	private int currentPage;
	/**翻页操作中,当前页锁查询到的建筑物个数 */
	private int currentCountInPage;
	/**翻页操作中,前一个搜索结果中所查询到的建筑物个数 */
	private int preResultNum;
	/**
	 * Volatile so a polling thread sees the worker's write. search(byte) clears it, and the worker
	 * sets it when a NEXT or PRE pass finishes or no file is found. An interrupt that ends the
	 * thread leaves it false.
	 */
	private volatile boolean queryOver = false;
	
	/**
	 * 在本地的索引中查询关键字索引到在DATA中的文件,
	 * 这是一个耗时操作,同时也是一个取决于关键字查询的操作,
	 * 它的性能直接影响着初次查询,每次查询时只调用一次
	 * @param keyWord
	 * @return 搜索结果文件名Vector
	 */
	protected abstract Vector findFile(String keyWord);
	/**
	 * Both implementations here add the matches numbered startCount+1 to endCount within fileName
	 * to buildings and return how many they added.
	 */
	protected abstract int search(String fileName, int startCount, int endCount, Vector buildings);

	public void setKeyWord(String keyWord){
		// Stored upper-case; QueryDetailBuilding also upper-cases the file text before matching.
		this.keyWord = keyWord.toUpperCase();
	}
	
	/**
	 * 提交查询操作,即:新开一个线程运行,包括第一次查询和翻页查询.
	 * @param type 默认为Query.NEXT
	 */
	public void search(byte type){
		queryOver = false;
		// A new worker is made for each call; query is only assigned here, so stopQuery needs a
		// prior search.
		query = new QueryThread(this);
		query.type = type;
		query.start();
		//因为要判断查询是否结束,所以在query运行结束后queryOver变量要设置为true
	}
	
	/**
	 * 每页显示的最大记录条数
	 * @return 每页显示的最大记录条数
	 */
	public int getMaxResultNum() {
		return maxResultNum;
	}
	
	/**
	 * 设置每页显示的最大记录条数
	 * @param maxResultNum 每页显示的最大记录条数
	 */
	public void setMaxResultNum(int maxResultNum) {
		this.maxResultNum = maxResultNum;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setIndexFileNum(int indexFileNum) {
		this.indexFileNum = indexFileNum;
	}
	
	public boolean isQueryOver(){
		return queryOver;
	}
	
	public Vector getResultSet(){
		return buildings;
	}
	
	public void stopQuery(){
		// The interrupt is seen by the sleep in the NEXT loop or in findFile, which turns it into
		// a RuntimeException that ends the worker without setting queryOver.
		query.interrupt();
	}
	
	public String getLanguage(){
		return this.language;
	}
	
	private QueryThread query;
	private static class QueryThread extends Thread
	{
		private final Query owner;
		private byte type;
		private QueryThread(Query owner){
			this.owner = owner;
		}
				
		public void run()
		{
			// findFile runs only while fileNames is null or empty; later page requests reuse the
			// cached list.
			if(owner.fileNames == null || owner.fileNames.size() == 0){
				owner.fileNames = owner.findFile(owner.keyWord);
				if(owner.fileNames == null || owner.fileNames.size() == 0){
					owner.queryOver = true;
					return;
				}
			}
			// A fresh result vector is made on each pass, so a caller holding the previous
			// getResultSet keeps the old page.
			owner.buildings = new Vector();
			int count = 0;//本次搜索的结果
			int k = owner.currentPage;//当前页在文件中的位置标记
			switch(type){
			case Query.NEXT:
				int startCount = owner.currentCountInPage;
				// count is 0 here, so the window is the next maxResultNum records after the last
				// one shown in file k.
				int endCount = startCount + owner.maxResultNum - count;
				int resultNum = 0;
				for(; k < owner.fileNames.size(); k++){
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						throw new RuntimeException(e.toString());
					}
					
					resultNum = owner.search((String)owner.fileNames.elementAt(k), startCount, endCount, owner.buildings);
					count += resultNum;
					if(count != 0)
						owner.preResultNum = count;
					if(resultNum > 0){
						owner.currentCountInPage = resultNum + startCount;
					}
					//没有区找到足够数量的建筑物,继续往下寻找
					if(count < owner.maxResultNum){
						// Later files are read from their first match for the remaining quota;
						// e.g. max 10 with 4 found in file k asks the next file for records 1 to
						// 6.
						startCount = 0;
						endCount = owner.maxResultNum - count;
					}else{
						count = owner.maxResultNum;
						if(count != 0)
						owner.preResultNum = count;
						break;
					}
				}
				owner.currentPage = ((k >= owner.fileNames.size()) ? (owner.fileNames.size() - 1) : k);
				owner.queryOver = true;
				Runtime.getRuntime().gc();
				break;
			case Query.PRE:
				int tempCount = owner.currentCountInPage;
				// The end of the previous page within file k; if it is not positive, the current
				// page began in an earlier file.
				endCount = owner.currentCountInPage - owner.preResultNum;
				while(endCount <= 0){
					if(k <= 0){
						endCount = owner.currentCountInPage;
						//搜索到第一个文件时,开始位置已不可能小于0
						//所以在搜索到第一个文件时没有查询到上一页的记录就直接返回
						owner.queryOver = true;
						// At the first file buildings stays the empty vector made above.
						return;
					}
					k--;
					
					Vector temp = new Vector();
					int recordCount = owner.search((String)owner.fileNames.elementAt(k), 0, Integer.MAX_VALUE, temp);
					// E.g. currentCountInPage 3, preResultNum 10 and 20 matches in the previous
					// file give endCount = 20 - (10 - 3) = 13, since records 14 to 20 belong to
					// the current page.
					endCount = recordCount - (owner.preResultNum - tempCount);
					tempCount += recordCount;
					temp.removeAllElements();
					temp = null;
				}
				owner.preResultNum = owner.maxResultNum;
				owner.currentPage = (((k <= 0) ? 0 : k));
				// Marks the end of the page being returned, so a following NEXT resumes right
				// after it.
				owner.currentCountInPage = endCount;
				startCount = ((endCount >= owner.maxResultNum) ? endCount - owner.maxResultNum : 0);
				resultNum = 0;
				Vector temp = new Vector();
				for(; k >= 0; k--){
					Vector temp2 = new Vector();
					resultNum = owner.search((String)owner.fileNames.elementAt(k), startCount, endCount, temp2);
					
					// Files are visited backwards, so each new batch is inserted before what was
					// already gathered to keep file order.
					if(!temp.isEmpty()){
						for(int i = temp2.size() - 1; i >= 0; i--){
							temp.insertElementAt(temp2.elementAt(i), 0);
						}
						temp2.removeAllElements();
					}else{
						for(int i = 0; i < temp2.size(); i++){
							temp.addElement(temp2.elementAt(i));
						}
					}
					
					count += resultNum;
					if(count >= owner.maxResultNum){
						count = owner.maxResultNum;
						while(!temp.isEmpty()){
							owner.buildings.addElement(temp.firstElement());
							temp.removeElementAt(0);
						}
						break;
					}else if(startCount == 0){
						if(k <= 0){
							break;
						}
						// Counts every match in the previous file, so the window can be set to its
						// last (maxResultNum - count) records.
						int maxPrePageCount = owner.search((String)owner.fileNames.elementAt(k - 1), 0, Integer.MAX_VALUE, temp2);
						temp2.removeAllElements();
						temp2 = null;
						endCount = maxPrePageCount;
						startCount = ((endCount >= (owner.maxResultNum - count)) ? endCount - (owner.maxResultNum - count) : 0);
					}else{
						endCount = startCount;
						startCount = ((startCount >= owner.maxResultNum) ? startCount - owner.maxResultNum : 0);
					}
				}
				if(temp != null && temp.size() > 0){
					//到达第一个文件仍不足maxResultNum条时，已收集的记录即为上一页
					for(int i = 0; i < temp.size(); i++){
						owner.buildings.addElement(temp.elementAt(i));
					}
					temp.removeAllElements();
					temp = null;
				}
				//因为只是提供上一页查询的功能,所以fileNames中的所有索引文件搜索完成则强制退出搜索,设置查询结束(success)标志为true
				//即使上述两循环未能查询到maxResultNum条记录,也不去查询上一个索引文件
				owner.queryOver = true;
				Runtime.getRuntime().gc();
				break;
			}	
		}
	}
}

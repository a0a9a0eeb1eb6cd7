package com.quanotec.javamap.query;

import com.quanotec.javamap.util.Configuration;

/**
 * Reads the INDEX.CN.* or INDEX.EN.* keys from the area's configuration.
 */
public class QueryFactoryOfIndex implements QueryFactory{

	/**
	 * 对查询对象的属性进行赋值
	 * @param qbi 查询对象
	 * @param area 地域标识
	 * @param language 语言标识
	 * @param indexFileNum 索引文件个数
	 * @param maxResultNum 每页最大返回记录数
	 * @param maxIndexLineNum 索引文件中,文件行数
	 * @param maxDataLineNum 数据文件中,文件行数
	 */
	private void setQueryByIndexProperty(QueryByIndex qbi, String area, String language, int indexFileNum,
									int maxResultNum, int maxIndexLineNum, int maxDataLineNum){
		qbi.setIndexFileNum(indexFileNum);
		qbi.setMaxResultNum(maxResultNum);
		// These line counts let findFile map an index line to a data file number. They must match
		// how the files were split.
		qbi.setMaxDataLineNum(maxDataLineNum);
		qbi.setMaxIndexLineNum(maxIndexLineNum);
		qbi.setArea(area);
		// language is used both as a path segment under INDEX and DATA and in the configuration
		// key names.
		qbi.setLanguage(language);
	}

	/**
	 * 根据传入参数，创建相应查询对象实例
	 * @param area 地域标识
	 * @param isCN 中文查询
	 * @return 封装好属性的查询对象实例
	 */
	public Query createQuery(String area, boolean isCN) {
		//配置文件路径
		String configPath = "/CONFIG/" + area + "/QUERY_CONFIG.db";
		//加载配置
		Configuration config = Configuration.getInstance().config(configPath);
		//语言标识
		String language = (isCN ? "CN" : "EN");
		//取出配置信息:索引文件个数
		int indexFileNum = config.getInt("INDEX." + language + ".INDEX_FILE_NUM");
		//每页返回最大记录数
		int maxResultNum = config.getInt("INDEX." + language + ".RESULT_NUM");
		//索引文件中，每个文件存在的最大行数
		int indexLineNum = config.getInt("INDEX." + language + ".INDEX_LINE_NUM");
		//数据文件中,每个文件存在的最大行数
		int dataLineNum = config.getInt("INDEX." + language + ".DATA_LINE_NUM");
		//创建查询对象实例
		QueryByIndex qb = new QueryByIndex();
		//对查询对象的属性进行赋值
		setQueryByIndexProperty(qb, area, language, indexFileNum, maxResultNum, indexLineNum, dataLineNum);
		//返回查询对象实例
		return qb;
	}

}

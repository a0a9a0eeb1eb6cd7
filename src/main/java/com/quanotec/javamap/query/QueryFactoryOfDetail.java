package com.quanotec.javamap.query;

import com.quanotec.javamap.util.Configuration;

public class QueryFactoryOfDetail implements QueryFactory{

	/**
	 * 对查询对象的属性进行赋值
	 * @param qdb 查询对象
	 * @param area 地域标识
	 * @param indexFileNum 索引文件个数
	 * @param maxResultNum 每页最大返回记录数
	 */
	private void setQueryDetailProperty(QueryDetailBuilding qdb, String area, int indexFileNum, int maxResultNum){
		qdb.setIndexFileNum(indexFileNum);
		qdb.setMaxResultNum(maxResultNum);
		qdb.setArea(area);
	}

	/**
	 * isCN is ignored, since detail data has one DETAIL directory per area. setLanguage is never
	 * called, so getLanguage returns null.
	 */
	public Query createQuery(String area, boolean isCN){
		//配置文件路径
		String configPath = "/CONFIG/" + area + "/QUERY_CONFIG.db";
		//加载配置
		Configuration config = Configuration.getInstance().config(configPath);
		//取出配置信息:索引文件个数
		int indexFileNum = config.getInt("DETAIL.INDEX_FILE_NUM");
		//每页最大返回记录数
		int maxResultNum = config.getInt("DETAIL.RESULT_NUM");
		//创建查询对象实例
		QueryDetailBuilding qb = new QueryDetailBuilding();
		//对查询对象的属性进行赋值
		setQueryDetailProperty(qb, area, indexFileNum, maxResultNum);
		//返回查询对象实例
		return qb;
	}
}

package com.zenvirix.opendoor.db;

/** 表名 */
public class TableName {
	/** 搜索历史记录表 */
	public static final String T_SEARCH_HISTORY = "t_search_history";

}

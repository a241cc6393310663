/*
 * Base for the database adapters: subclasses set context and dbHelper and decide how a bean is
 * inserted, while query hands its arguments unchanged to dbHelper.
 */
package com.lanrifen.db.adapter;

import android.content.Context;
import android.database.Cursor;

import com.lanrifen.beans.GACBean;
import com.lanrifen.db.GacDBHelper;

public abstract class DBAdapter {

	protected Context context;
	protected GacDBHelper dbHelper;
	
	public abstract long insertRecord(GACBean value);

	public Cursor query(String tableName,String[]columnList,String selection,String[]venues,String groupBy,String having,String sortOrderBy){
		return dbHelper.query(tableName, columnList, selection, venues, groupBy, having, sortOrderBy);
	}
}

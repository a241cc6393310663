package com.lanrifen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.lanrifen.beans.app.Configuration;
import com.lanrifen.data.Data;

/**
 * This is the class that interacts with database and provide you the required stuff. 
 * 
 *
 */
public abstract class DBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs. In GacDBHelper that
	 * drops every table, including Favorite and Configuration.
	 */
	private final static int DB_VERSION = 2;
	private final static String DATA_BASE = "gacdb";
	private final static String TAG = "DBHelper";

	/**
	 * These flags are static, so they are shared by every helper instance. Nothing here resets
	 * them, so once set they stay true for the rest of the process.
	 */
	protected static boolean DB_NEWLY_CREATED = false;
	protected static boolean DB_UPGRADED = false;
	
	/**The db object*/
	protected SQLiteDatabase sql_db;

	/**
	 * Initialize and open the database
	 * 
	 * @param context
	 */
	public DBHelper(Context context) {

		super(context, DATA_BASE, null, DB_VERSION);
		// Opening the database here runs the subclass's onCreate or onUpgrade before the subclass
		// constructor body runs.
		databaseInit();

	}

	public void databaseInit() {

		try {

			// Calling this again closes the current handle before replacing it.
			if (sql_db != null)
				if (sql_db.isOpen())
					sql_db.close();

			sql_db = this.getWritableDatabase();
			
		} catch (Exception exception) {
			Log.w(TAG, "Couldn't get Writable db , try readable " + exception.getMessage());
			// If this also fails, sql_db keeps its earlier value: null on the first call,
			// otherwise the handle closed above.
			try {
				sql_db = getReadableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		

	}

	
	public Cursor Query(Uri table_uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		
		Log.d("DBhelp", table_uri.getLastPathSegment());
		// The table name is the URI's last path segment. For example, a URI ending in /Contact
		// queries the Contact table.
		return sql_db.query(table_uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);

	}

	public Long Insert(Uri uri, ContentValues values) {
		return sql_db.insert(uri.getLastPathSegment(), null, values);
	}
	
	public int Update(Uri uri, ContentValues values, String selection, String[] selectionArgs){
		return sql_db.update(uri.getLastPathSegment(), values, selection ,  selectionArgs );
	}
	
	public int Delete(Uri uri, String selection, String[] selectionArgs){
		return sql_db.delete(uri.getLastPathSegment(), selection ,  selectionArgs );
	}
	
	/**
	 * To check in any activity is the db newly created 
	 * @return
	 */
	public static boolean isDBNewlyCreated(){
		return DB_NEWLY_CREATED;
	}
	/**
	 * To check in any activity is the db upgraded 
	 * @return
	 */
	public static boolean isDBUpgraded(){
		return DB_UPGRADED;
	}
	/**
	 * To check whether the db exists or not 
	 * @return
	 */
	public static boolean isDBExists(){
		return ! (Configuration.UPDATED_VERSION == Data.DEFAULT_VERSION);
	}

}

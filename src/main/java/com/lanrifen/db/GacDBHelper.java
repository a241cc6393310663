/*
 * Defines the app's SQLite schema on top of DBHelper's open connection. Android calls onCreate
 * when the database file is first made, and onUpgrade when its stored version is older than
 * DB_VERSION. onUpgrade drops all nine tables and rebuilds them, so every row is lost, favourites
 * and configuration included. recreateDatabase drops and rebuilds only the seven data tables and
 * keeps Favorite and Configuration. The static flags record which of these happened, and the
 * insert, update, delete and query methods pass straight through to sql_db, with insert replacing
 * rows that clash.
 */
package com.lanrifen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Database helper class responsible in creating and maintaining the database. 
 * 
 *
 */
public class GacDBHelper extends DBHelper {

	/**
	 * Constructor
	 * @param context
	 */
	public GacDBHelper(Context context) {
		// DBHelper's constructor opens the database, so onCreate or onUpgrade runs, and sets its
		// flag, before this constructor returns.
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		createAllTables(db);
		// The flag is static, shared by every instance, and nothing in these files resets it.
		DB_NEWLY_CREATED = true;

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   
		// Dropping comes before onCreate, and onCreate also sets DB_NEWLY_CREATED, so after an
		// upgrade both flags are true.
		clearAllTables(db);
		onCreate(db);
		DB_UPGRADED = true;
	}
	
	/**
	 * Drop and recreate the data tables, keeping Favorite and Configuration
	 */
	public void recreateDatabase(){
		
		// A null sql_db means DBHelper could open neither a writable nor a readable database; then
		// both the drops and the creates are skipped.
		if(sql_db != null){
			sql_db.execSQL("DROP TABLE IF EXISTS Contact");
			sql_db.execSQL("DROP TABLE IF EXISTS Location");
			sql_db.execSQL("DROP TABLE IF EXISTS LocationService");
			sql_db.execSQL("DROP TABLE IF EXISTS Service");
			sql_db.execSQL("DROP TABLE IF EXISTS Country");
			sql_db.execSQL("DROP TABLE IF EXISTS Port");
			sql_db.execSQL("DROP TABLE IF EXISTS News");
		}
		
		
		// These schemas repeat the ones in createAllTables, so a column change has to be made in
		// both places.
		String createContact = "CREATE TABLE %s (ID NUMERIC UNIQUE, " + "Name TEXT, "
				+ "Email TEXT, " + "Phone_Mobile TEXT, " + "Phone_Office TEXT, "
				+ "LocationID NUMERIC, " + "Company TEXT, "
				+ "Title TEXT, " + "Version NUMERIC, "
				+ "Deleted TEXT)";
		
		String createLocation = "CREATE TABLE %s (ID NUMERIC UNIQUE, " + "Address TEXT, "
				+ "CountryID NUMERIC, " + "Email TEXT, " + "Phone TEXT, "
				+ "Web TEXT, " + "GeoLocation TEXT, "
				+ "Name TEXT, " + "Version NUMERIC, "
				+ "Deleted TEXT)";

		String createLocationService = "CREATE TABLE %s (ID NUMERIC UNIQUE, " + "ServiceID NUMERIC, "
				+ "LocationID NUMERIC, " + "ContactID NUMERIC, " + "Email TEXT, "
				+ "Phone TEXT, " + "Deleted TEXT)";
		
		String createService = "CREATE TABLE %s (ID NUMERIC UNIQUE, "+ "Name TEXT, "
				+ "Parent NUMERIC, " +  "Version NUMERIC, "
				+ "Deleted TEXT)";
		
		String createCountry = "CREATE TABLE %s (ID NUMERIC UNIQUE, "+ "CountryCode TEXT, "
				+ "Country TEXT, " 
				+ "Deleted TEXT)";
		
		String createPort = "CREATE TABLE %s (ID NUMERIC UNIQUE, "+ "CountryID NUMERIC, "
				+ "LocationIDS TEXT, " + "Name TEXT, " 
				+ "Deleted TEXT)";
		
		String createNews = "CREATE TABLE %s (ID NUMERIC UNIQUE, "+ "Body TEXT, "
				+ "Title TEXT, " + "Date TEXT, " 
				+ "Web TEXT)";
		
		// With no braces, this condition guards the whole try block.
		if (sql_db != null)
		try {

			// An SQLException stops at the failing statement, so later tables are not created, and
			// the error is only printed.
			sql_db.execSQL(String.format(createContact, "Contact"));
			sql_db.execSQL(String.format(createLocation, "Location"));
			sql_db.execSQL(String.format(createLocationService, "LocationService"));
			sql_db.execSQL(String.format(createService, "Service"));
			sql_db.execSQL(String.format(createCountry, "Country"));
			sql_db.execSQL(String.format(createPort, "Port"));
			sql_db.execSQL(String.format(createNews, "News"));

		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		
	}

	/**
	 * Clear all tables
	 * @param db the SQLITE database object
	 */
	private void clearAllTables(SQLiteDatabase db){

		db.execSQL("DROP TABLE IF EXISTS Contact");
		db.execSQL("DROP TABLE IF EXISTS Location");
		db.execSQL("DROP TABLE IF EXISTS LocationService");
		db.execSQL("DROP TABLE IF EXISTS Service");
		// Unlike recreateDatabase, the upgrade path also drops Favorite and Configuration.
		db.execSQL("DROP TABLE IF EXISTS Favorite");
		db.execSQL("DROP TABLE IF EXISTS Configuration");
		db.execSQL("DROP TABLE IF EXISTS Country");
		db.execSQL("DROP TABLE IF EXISTS Port");
		db.execSQL("DROP TABLE IF EXISTS News");

	}
	
	/**
	 * Creates tables in database
	 * @param db the SQLITE database object
	 */
	private void createAllTables(SQLiteDatabase db){

		String createContact = "CREATE TABLE %s (ID NUMERIC UNIQUE, " + "Name TEXT, "
				+ "Email TEXT, " + "Phone_Mobile TEXT, " + "Phone_Office TEXT, "
				+ "LocationID NUMERIC, " + "Company TEXT, "
				+ "Title TEXT, " + "Version NUMERIC, "
				+ "Deleted TEXT)";
		
		String createLocation = "CREATE TABLE %s (ID NUMERIC UNIQUE, " + "Address TEXT, "
				+ "CountryID NUMERIC, " + "Email TEXT, " + "Phone TEXT, "
				+ "Web TEXT, " + "GeoLocation TEXT, "
				+ "Name TEXT, " + "Version NUMERIC, "
				+ "Deleted TEXT)";

		String createLocationService = "CREATE TABLE %s (ID NUMERIC UNIQUE, " + "ServiceID NUMERIC, "
				+ "LocationID NUMERIC, " + "ContactID NUMERIC, " + "Email TEXT, "
				+ "Phone TEXT, " + "Deleted TEXT)";
		
		String createService = "CREATE TABLE %s (ID NUMERIC UNIQUE, "+ "Name TEXT, "
				+ "Parent NUMERIC, " +  "Version NUMERIC, "
				+ "Deleted TEXT)";

		// Favorite and Configuration use INTEGER PRIMARY KEY, so SQLite assigns an ID when none is
		// given, while the data tables keep the IDs supplied in their rows. Configuration also
		// forces each Key to be unique.
		String createFavorite = "CREATE TABLE %s (ID INTEGER PRIMARY KEY, "+ "ContactID NUMERIC, "
				+ "Email TEXT, " + "EmailSource TEXT)";
		
		String createConfiguration = "CREATE TABLE %s (ID INTEGER PRIMARY KEY, "+ "Key TEXT UNIQUE, "
				+ "Value TEXT)";
		
		String createCountry = "CREATE TABLE %s (ID NUMERIC UNIQUE, "+ "CountryCode TEXT, "
				+ "Country TEXT, " + "Deleted TEXT)";

		String createPort = "CREATE TABLE %s (ID NUMERIC UNIQUE, "+ "CountryID NUMERIC, "
				+ "LocationIDS TEXT, " + "Name TEXT, " + "Deleted TEXT)";
		
		String createNews = "CREATE TABLE %s (ID NUMERIC UNIQUE, "+ "Body TEXT, "
				+ "Title TEXT, " + "Date TEXT, " + "Web TEXT)";
		
		// A failure is only printed, and onCreate still sets DB_NEWLY_CREATED afterwards.
		try {

			db.execSQL(String.format(createContact, "Contact"));
			db.execSQL(String.format(createLocation, "Location"));
			db.execSQL(String.format(createLocationService, "LocationService"));
			db.execSQL(String.format(createService, "Service"));
			db.execSQL(String.format(createFavorite, "Favorite"));
			db.execSQL(String.format(createConfiguration, "Configuration"));
			db.execSQL(String.format(createCountry, "Country"));
			db.execSQL(String.format(createPort, "Port"));
			db.execSQL(String.format(createNews, "News"));

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public long insert(String table, String nullColumnHack, ContentValues values){
		
		// CONFLICT_REPLACE deletes any row that clashes on a unique column before inserting. For
		// example, inserting Contact ID 5 twice leaves one row holding the second values. It
		// returns the new row ID, or -1 on error.
		return sql_db.insertWithOnConflict(table, nullColumnHack, values, SQLiteDatabase.CONFLICT_REPLACE );
		
	}
	
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs){
		return sql_db.update(table, values, whereClause, whereArgs);
	}
	
	public int delete(String table, String whereClause, String[] whereArgs){
		return sql_db.delete(table, whereClause, whereArgs);
	}

	/**
	 * Unlike the Uri-based methods in DBHelper, these take the table name directly and pass every
	 * argument through unchanged.
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy){
		
		return sql_db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		
	}

}

/*
 * Creates the app's SQLite schema the first time the database file is opened. SQLiteOpenHelper
 * calls onCreate only when myfertility.db does not exist yet, and onCreate runs one CREATE TABLE
 * per table, nine in all. Five tables are keyed by an INTEGER data column and Parti by a DATE one,
 * so each data value can hold only one row in each of them.
 */
package com.norleria.myfertility;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper {
	private final static String DATABASE_NAME = "myfertility.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
	 * this one is higher.
	 */
	private final static int DATABASE_VERSION = 1;


	public AppDatabaseHelper(Context context) {
		super(context,
			  DATABASE_NAME,
			  null,
			  DATABASE_VERSION);
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		// Each column definition ends with a comma so the PRIMARY KEY clause can follow inside the
		// same parentheses. The built text reads "CREATE TABLE Mestruazioni (  data INTEGER NOT
		// NULL,  PRIMARY KEY (data));".
		builder.append("CREATE TABLE ").append("Mestruazioni").append(" (");
		builder.append("  data              INTEGER NOT NULL,");
		// Because data is the key, inserting a second row with the same data value violates the
		// constraint instead of adding another row.
		builder.append("  PRIMARY KEY (data));");		
		db.execSQL(builder.toString());
					
		builder = new StringBuilder();
		builder.append("CREATE TABLE ").append("Rapporti").append(" (");
		builder.append("  data                 INTEGER NOT NULL,");
		// Both columns default to 0, so a row inserted with only data holds zero in each.
		builder.append("  rapporti_protetti    INTEGER NOT NULL DEFAULT 0,");  
		builder.append("  rapporti_nonprotetti INTEGER NOT NULL DEFAULT 0,");  
		builder.append("  PRIMARY KEY (data));");		
		db.execSQL(builder.toString());
		

		builder = new StringBuilder();
		builder.append("CREATE TABLE ").append("Umori").append(" (");
		builder.append("  data                 INTEGER NOT NULL,");
		builder.append("  umori                TEXT NOT NULL DEFAULT '',");
		builder.append("  PRIMARY KEY (data));");	
		db.execSQL(builder.toString());
		
		builder = new StringBuilder();
		builder.append("CREATE TABLE ").append("MucoOvulatorio").append(" (");
		builder.append("  data                 INTEGER NOT NULL,");
		builder.append("  aspetto              INTEGER NOT NULL DEFAULT 0,");  
		builder.append("  PRIMARY KEY (data));");	
		db.execSQL(builder.toString());
		
		builder = new StringBuilder();
		// The table holds only ids, so it works as a set in which each id can appear at most once.
		builder.append("CREATE TABLE ").append("HiddenNotifications").append(" (");
		builder.append("  id                   INTEGER NOT NULL,");  
		builder.append("  PRIMARY KEY (id));");	
		db.execSQL(builder.toString());
		
		builder = new StringBuilder();
		builder.append("CREATE TABLE ").append("Pesi").append(" (");
		builder.append("  data                 INTEGER NOT NULL,");  
		builder.append("  peso                 REAL NOT NULL DEFAULT 0,");  
		builder.append("  PRIMARY KEY (data));");	
		db.execSQL(builder.toString());
		
		builder = new StringBuilder();
		builder.append("CREATE TABLE ").append("Parti").append(" (");
		// Here data is declared DATE, which SQLite treats with numeric affinity, so integer values
		// stored in it still compare as numbers.
		builder.append("  data                 DATE NOT NULL,");  
		builder.append("  parto                INTEGER NOT NULL,");  
		builder.append("  PRIMARY KEY (data));");	
		db.execSQL(builder.toString());
		
		builder = new StringBuilder();
		builder.append("CREATE TABLE ").append("Tests").append(" (");
		builder.append("  id                   INTEGER NOT NULL,");  
		builder.append("  date                 DATE NOT NULL,");  
		builder.append("  key                  INTEGER NOT NULL,");  
		builder.append("  PRIMARY KEY (id));");	
		db.execSQL(builder.toString());
		
		builder = new StringBuilder();
		builder.append("CREATE TABLE ").append("TestValues").append(" (");
		builder.append("  id                   INTEGER NOT NULL,");  
		// No FOREIGN KEY clause is declared, so SQLite does not check id_test against the Tests
		// table.
		builder.append("  id_test              INTEGER NOT NULL,");  
		builder.append("  key                  INTEGER NOT NULL,");  
		builder.append("  value                TEXT NOT NULL DEFAULT '',");
		builder.append("  PRIMARY KEY (id));");	
		db.execSQL(builder.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}

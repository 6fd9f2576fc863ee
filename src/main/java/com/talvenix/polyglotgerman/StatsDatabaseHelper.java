/*
 * Creates and upgrades the statistics database at schema version 2. It sets up a Users table
 * seeded with one guest entry, a LessonInfo table, and a WordStat table with its lookup index.
 */
package com.talvenix.polyglotgerman;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talvenix.polyglotgerman.model.Language;

class StatsDatabaseHelper extends SQLiteOpenHelper {
	final StatsDatabase owner;
	
	StatsDatabaseHelper(StatsDatabase owner, Context context, String path) {
		// The version number 2 passed here is what makes onUpgrade run on older files.
		super(context, path, null, 2);
		this.owner = owner;
	}

	/**
	 * Because of "if not exists", the same method can run from both onCreate and onUpgrade without
	 * failing.
	 */
	private void createWordStatTable(SQLiteDatabase db){
		db.execSQL("create table if not exists WordStat " +
				"(Id integer primary key autoincrement," +
				"UserId integer," +
				"LessonId integer," +
				"SubdictionaryId integer," +
				"Word text," +
				"Rating integer);");
		// The index covers exactly the four columns that StatsDatabase uses to filter WordStat.
		db.execSQL("create index if not exists WordStatIndex on WordStat(UserId, LessonId, SubdictionaryId, Word);");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("DbHelper", "onCreate");
		db.execSQL("create table Users (Id integer primary key autoincrement," +
				"Name text);");
		ContentValues cv = new ContentValues();
		// The seed user's name is chosen from the locale once, when the database is created, and
		// is not changed afterwards.
		cv.put("Name", (Program.getLocale() == Language.ru) ? "Гость" : "Guest");
		db.insert("Users", null, cv);

		db.execSQL("create table LessonInfo (Id integer primary key autoincrement," +
			"UserId integer," +
			"LessonId integer," +
			"Status integer," +
			"TotalGood integer," +
			"TotalBad integer," +
			"RatingSummary double," +
			"Rating blob);");

		createWordStatTable(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version 1 database gains only the WordStat table, and its existing Users and
		// LessonInfo rows are kept.
		if (oldVersion < 2){
			createWordStatTable(db);
		}
	}
}

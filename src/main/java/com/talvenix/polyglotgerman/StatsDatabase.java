/*
 * Stores per-user learning progress in SQLite through StatsDatabaseHelper. It keeps user records,
 * one LessonInfo row per user and lesson, and one WordStat rating per user, lesson, subdictionary
 * and word. The lesson and word getters insert a zero-valued row when none exists. This matters
 * because setWordRating and saveLessonInfo only update existing rows and need that row to be
 * there. Users are passed around as Choice objects that carry the row id and the name.
 */
package com.talvenix.polyglotgerman;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvenix.polyglotgerman.engine.Choice;
import com.talvenix.polyglotgerman.engine.RatingTracker;

import java.util.ArrayList;

public class StatsDatabase {
    private StatsDatabaseHelper helper;

    StatsDatabase(Context ctx, String path) {
        helper = new StatsDatabaseHelper(this, ctx, path);
    }

    /**
     * Returns the stored rating for the word, or 0. On a miss it inserts a row with rating 0, so
     * the first lookup also registers the word. The insert is why it opens a writable database.
     */
    int getWordRating(int userId, int lessonId, int subdictionaryId, String word) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = new String[4];
        args[0] = Integer.toString(userId);
        args[1] = Integer.toString(lessonId);
        args[2] = Integer.toString(subdictionaryId);
        args[3] = word;

        Cursor c = db.query("WordStat", new String[]{"Rating"}, "UserId=? and LessonId=? and SubdictionaryId=? and Word=?", args, null, null, null);

        try {
            // Only the first matching row is read, even if several match.
            if (c.moveToFirst()) {
                return c.getInt(0);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("UserId", userId);
                cv.put("LessonId", lessonId);
                cv.put("SubdictionaryId", subdictionaryId);
                cv.put("Word", word);
                cv.put("Rating", 0);
                db.insert("WordStat", null, cv);
            }
        } finally {
            c.close();
        }

        return 0;
    }

    /**
     * Loads the counters and the rating history blob into a new RatingTracker. If the lesson has
     * no row, the tracker keeps its defaults and a matching row is inserted: all counters zero
     * plus the tracker's initial history.
     */
    RatingTracker getLessonInfo(int userId, int lessonId) {
        RatingTracker result = new RatingTracker();

        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query("LessonInfo", null, "UserId = ? and LessonId = ?", new String[]{Integer.toString(userId), Integer.toString(lessonId)}, null, null, null);
        try{
            if (c.moveToFirst()) {
                result.id = c.getInt(c.getColumnIndex("Id"));
                result.status = c.getInt(c.getColumnIndex("Status"));
                result.totalGood = c.getInt(c.getColumnIndex("TotalGood"));
                result.totalBad = c.getInt(c.getColumnIndex("TotalBad"));
                result.ratingSummary = c.getDouble(c.getColumnIndex("RatingSummary"));
                result.setHistory(c.getBlob(c.getColumnIndex("Rating")));
            } else {
                ContentValues cv = new ContentValues();
                cv.put("UserId", userId);
                cv.put("LessonId", lessonId);
                cv.put("Status", 0);
                cv.put("TotalGood", 0);
                cv.put("TotalBad", 0);
                cv.put("RatingSummary", 0.0);
                // The blob comes from the freshly created tracker, so the inserted row matches the
                // object that is returned.
                cv.put("Rating", result.getHistory());
                db.insert("LessonInfo", null, cv);
            }
        } finally {
            c.close();
        }

        return result;
    }

    /**
     * Returns null when no user has this id.
     */
    Choice getUser(int index) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("Users", null, "Id = ?", new String[]{Integer.toString(index)}, null, null, null);

        Choice result = null;

        try {
            if (c.moveToFirst()) {
                result = new Choice();

                result.index = c.getInt(c.getColumnIndex("Id"));
                result.text = c.getString(c.getColumnIndex("Name"));
            }
        } finally {
            c.close();
        }

        return result;
    }

    Choice addUser(String name) {
        Choice result = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Name", name);
        // insert returns -1 on failure, in which case null is returned. Otherwise the new row id
        // is narrowed to an int.
        long index = db.insert("Users", null, cv);
        if (index != -1) {
            result = new Choice();
            result.index = (int) index;
            result.text = name;
        }

        return result;
    }

    /**
     * Returns every user in query order. When the table has no rows it returns null, not an empty
     * list.
     */
    ArrayList getUsers() {
        ArrayList result = null;

        Cursor c = helper.getWritableDatabase().query("Users", null, null, null, null, null, null);
        result = new ArrayList();
        try {
            if (c.moveToFirst()) {
                do {
                    Choice choice = new Choice();
                    choice.index = c.getInt(c.getColumnIndex("Id"));
                    choice.text = c.getString(c.getColumnIndex("Name"));
                    result.add(choice);
                }
                while (c.moveToNext());
            } else
                result = null;
        } finally {
            c.close();
        }

        return result;
    }

    /**
     * Only updates an existing row. If getWordRating has not created the row first, nothing is
     * written and no error is raised.
     */
    public void setWordRating(int userId, int lessonId, int subdictionaryId, String word, int quality) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Rating", quality);
        String[] args = new String[4];
        args[0] = Integer.toString(userId);
        args[1] = Integer.toString(lessonId);
        args[2] = Integer.toString(subdictionaryId);
        args[3] = word;
        db.update("WordStat", cv, "UserId=? and LessonId=? and SubdictionaryId=? and Word=?", args);
    }

    /**
     * Updates the row that matches both user and lesson, so it relies on getLessonInfo having
     * created that row. Id and LessonId are absent from the values, so they keep their stored
     * contents.
     */
    void saveLessonInfo(int userId, int lessonId, RatingTracker info) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("UserId", userId);
        cv.put("Status", info.status);
        cv.put("TotalGood", info.totalGood);
        cv.put("TotalBad", info.totalBad);
        cv.put("RatingSummary", info.ratingSummary);
        cv.put("Rating", info.getHistory());
        db.update("LessonInfo", cv, "UserId = ? and LessonId = ?", new String[]{Integer.toString(userId), Integer.toString(lessonId)});
    }

    /**
     * Deletes only the Users row. This method does not touch the user's LessonInfo or WordStat
     * rows.
     */
    void deleteUser(int userId){
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("Users", "Id = ?", new String[]{ Integer.toString(userId) });
    }
}

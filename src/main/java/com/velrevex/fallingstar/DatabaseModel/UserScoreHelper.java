/*
 * Stores and reads player scores in a private SQLite file named userscores.db, one row per saved
 * game. Each public call opens the database through open, does one insert or one query, and then
 * closes it, so no connection is kept between calls. Because open also creates the table the first
 * time, either call may come first, even on a fresh install.
 */
package com.velrevex.fallingstar.DatabaseModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The stored scores, in the app's own SQLite database: one table of name and score.
 */
public class UserScoreHelper {

    /**
     * Runs on every call; IF NOT EXISTS makes the create a no-op once the table is there.
     */
    private SQLiteDatabase open(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("userscores.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS userscore (name TEXT NOT NULL, score INTEGER NOT NULL)");
        return db;
    }

    public void addUserScore(Context context, String name, int score) {
        SQLiteDatabase db = open(context);
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("score", score);
        db.insert("userscore", null, values);
        db.close();
    }

    /** Every stored score, highest first. */
    public ArrayList<UserScore> fetchAllUserScore(Context context) {
        ArrayList<UserScore> scores = new ArrayList<UserScore>();
        SQLiteDatabase db = open(context);
        // Sorting is done by SQLite, so rows with equal scores come back in no fixed order.
        Cursor cursor = db.rawQuery("SELECT name, score FROM userscore ORDER BY score DESC", null);
        while (cursor.moveToNext()) {
            // Columns are read by position, 0 for name and 1 for score, following the SELECT list
            // above.
            scores.add(new UserScore(cursor.getString(0), cursor.getInt(1)));
        }
        cursor.close();
        db.close();
        return scores;
    }
}

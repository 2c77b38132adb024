/*
 * Keeps a prebuilt SQLite database taken from the app's assets and serves the app's reads and
 * writes on it. init stores a static context and builds the singleton that I() returns; the
 * constructor copies the asset to the database path when no file is there yet. On a version rise,
 * onUpgrade swaps in the asset's tables but keeps the rows of history_table. The query and insert
 * methods open the helper's database and close it before returning, while the updateHistory
 * methods leave it open. Most static methods mirror an instance method, taking a helper and an
 * explicit language id instead of the one from SharedHelper.
 */
package com.cytenex.dbhelpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cytenex.opengl.helpers.SharedHelper;
import com.cytenex.subclss.Helper;
import com.cytenex.subclss.HistoryStruct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    private static DBHelper _instance;
    private static Context _context;
    /**
     * Instance field set before the constructor body runs, from the static context, so _context
     * must be assigned (through init) before any DBHelper is built or this throws
     * NullPointerException.
     */
    private final String DATABASE_PATH = _context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
    /**
     * When the version stored in an existing file is lower than this, SQLiteOpenHelper runs
     * onUpgrade on the next open.
     */
    private static final int DATABASE_VERSION = 40;
    private static final String DATABASE_NAME = "bookBase.db";
    private static final String DATABASE_ASSETS = "bookBase.sqlite";
    private static final String LOG_TAG = DBHelper.class.getSimpleName();

    /**
     * Each call replaces the singleton with a new helper, so copyDB's existence check runs again;
     * the static context stays set for later helpers and for importDatabase.
     */
    public static void init(Context context) {
        _context = context;
        _instance = new DBHelper(_context);
    }

    public static DBHelper I()
    {
        // I() never builds the helper itself, so init has to run first.
        if(_instance==null)
            throw new IllegalStateException("DBHelper was not inited");
        return _instance;
    }

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The super constructor opens nothing, so copyDB can still put the file in place before
        // the first real open.
        copyDB();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // History rows are held in memory while the asset's tables replace the old ones, then
        // written back through the same handle. history_table must exist, with matching columns,
        // in both the old file and the asset. A failed copy is ignored.
        ArrayList<ContentValues> history = new ArrayList<>();
        String selectQuery = "SELECT * FROM history_table";
        Cursor c = db.rawQuery(selectQuery, null);
        // All rows are copied out and the cursor closed before any table is dropped, so the saved
        // history no longer depends on the old table.
        if (c.moveToFirst()) {
            do {
                ContentValues hs = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, hs);
                history.add(hs);
            } while (c.moveToNext());
        }
        c.close();
        // The asset goes to a side file next to the database, not over the open file.
        String assetCopy = DATABASE_PATH + ".asset";
        try {
            importDatabase(assetCopy);
            copyTables(db, assetCopy);
        }
        catch (Exception ex){}
        // Runs whether or not the copy worked, so no side file is left behind.
        new File(assetCopy).delete();

        // Clears any history rows that arrived with the asset's table before the saved rows go
        // back in; if the copy failed, this clears the old table and restores the same rows.
        db.execSQL("DELETE FROM history_table");
        for(ContentValues hs : history)
            db.insert("history_table", null, hs);
    }

    private void copyDB(){
        if(!checkIfExists()) {
            // Opening once creates the file and its directory and records the version; closing
            // releases it before the asset replaces the file. If the copy fails the file is
            // deleted, so the next run copies again.
            this.getReadableDatabase();
            this.close();
            try {
                importDatabase(DATABASE_PATH);
            } catch (IOException e) {
                new File(DATABASE_PATH).delete();
            }
        }
    }

    private boolean checkIfExists()
    {
        File file = new File(DATABASE_PATH);
        return file.exists();
    }

    /**
     * Replaces the tables of db with those of the database file at path, rows included. The asset
     * can't overwrite the open file itself: db would write its cached pages back over it.
     */
    private static void copyTables(SQLiteDatabase db, String path) {
        // NO_LOCALIZED_COLLATORS skips the locale setup on open, so the source file does not need
        // an android_metadata table.
        SQLiteDatabase source = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        // Each table listed in the source's schema is dropped in db, recreated from its stored
        // CREATE statement and refilled row by row; tables found only in db are left as they are.
        Cursor tables = source.rawQuery("SELECT name, sql FROM sqlite_master WHERE type = 'table'", null);
        while (tables.moveToNext()) {
            String table = tables.getString(0);
            db.execSQL("DROP TABLE IF EXISTS " + table);
            db.execSQL(tables.getString(1));
            Cursor rows = source.query(table, null, null, null, null, null, null);
            while (rows.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(rows, row);
                db.insert(table, null, row);
            }
            rows.close();
        }
        tables.close();
        source.close();
    }

    public void importDatabase(String outFileName) throws IOException {

        // Copies the asset byte for byte to outFileName in chunks of up to 1024 bytes, creating or
        // truncating that file; read returns -1 at the end of the asset, which ends the loop.
        InputStream mInput = _context.getAssets().open(DATABASE_ASSETS);
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;
        while ((mLength = mInput.read(mBuffer)) > 0)
        {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * Reads the first fortune_lang row in language langId whose joined fortune value matches
     * string as a LIKE pattern; with no match the returned ContentValues is empty. Keys are text,
     * title and fortune.
     */
    public static ContentValues getHex(DBHelper db, String string, int langId) {
        ContentValues hex = new ContentValues();
        SQLiteDatabase database = db.getWritableDatabase();
        String selectQuery = "SELECT fl.text, fl.title, fl.fortune FROM fortune_lang fl LEFT JOIN fortune f ON (f._id = fl.fortune) WHERE f.fortune LIKE ? AND fl.lang = " + langId;
        Cursor c = database.rawQuery(selectQuery, new String[]{String.valueOf(string)});
        if (c.moveToFirst()) {
            DatabaseUtils.cursorRowToContentValues(c, hex);
        }
        c.close();
        database.close();
        return hex;
    }

    /***
     *
     * @return hex ContentValues with column text, title and fortune
     */
    public ContentValues getHex(String string) {
        ContentValues hex = new ContentValues();
        SQLiteDatabase database = this.getWritableDatabase();
        String selectQuery = "SELECT fl.text, fl.title, fl.fortune FROM fortune_lang fl LEFT JOIN fortune f ON (f._id = fl.fortune) WHERE f.fortune LIKE ? AND fl.lang = " + SharedHelper.I().getLanguageId();
        Cursor c = database.rawQuery(selectQuery, new String[]{String.valueOf(string)});
        // Only the first row is read, so a pattern with % or _ that matches several fortunes still
        // yields one entry.
        if (c.moveToFirst()) {
            DatabaseUtils.cursorRowToContentValues(c, hex);
        }
        c.close();
        database.close();
        return hex;
    }

    /**
     * Maps fields.field to fields_lang.name for langId; a repeated field key keeps the last row
     * read, and a name row with no matching field is stored under a null key.
     */
    public static HashMap<String,String> getTitles(DBHelper db, int langId) {
        HashMap<String,String> map = new HashMap<>();
        SQLiteDatabase database = db.getWritableDatabase();
        String selectQuery = "SELECT fl.name, f.field FROM fields_lang fl LEFT JOIN fields f ON (fl.field_id = f._id) WHERE id_lang =" + langId;
        Cursor c = database.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                ContentValues hex = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, hex);
                map.put(hex.getAsString("field"), hex.getAsString("name"));
            } while (c.moveToNext());
        }
        c.close();
        database.close();
        return map;
    }

    public HashMap<String,String> getTitles() {
        HashMap<String,String> map = new HashMap<>();
        SQLiteDatabase database = this.getWritableDatabase();
        // Same mapping as the static getTitles, for the language id held in SharedHelper.
        String selectQuery = "SELECT fl.name, f.field FROM fields_lang fl LEFT JOIN fields f ON (fl.field_id = f._id) WHERE id_lang =" + SharedHelper.I().getLanguageId();
        Cursor c = database.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                ContentValues hex = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, hex);
                map.put(hex.getAsString("field"), hex.getAsString("name"));
            } while (c.moveToNext());
        }
        c.close();
        database.close();
        return map;
    }

    public static int addHistory(DBHelper db, int hex) {
        SQLiteDatabase database = db.getWritableDatabase();
        String date = Helper.getToday();
        ContentValues hs = new ContentValues();
        hs.put("hex_id", hex);
        hs.put("date", date);
        // insert returns -1 on failure, which the int cast keeps as -1; the date comes from
        // Helper.getToday.
        int rowId = (int)database.insert("history_table", null, hs);
        database.close();
        return rowId;
    }

    /***
     *
     * @param hex : hexagram id
     * @return row id of the inserted entry
     */
    public int addHistory(int hex) {
        SQLiteDatabase database = this.getWritableDatabase();
        String date = Helper.getToday();
        ContentValues hs = new ContentValues();
        hs.put("hex_id", hex);
        hs.put("date", date);
        int rowId = (int)database.insert("history_table", null, hs);
        database.close();
        return rowId;
    }

    /**
     * Updates the row whose rowid is in hs, writing every key of hs, rowid included; if hs has no
     * rowid the clause reads rowid = null, which matches no row.
     */
    public static void updateHistory(DBHelper db, ContentValues hs) {
        SQLiteDatabase database = db.getWritableDatabase();
        String table = "history_table";
        Integer rowId = hs.getAsInteger("rowid");
        database.update(table, hs, "rowid = " +rowId, null);
    }

    public void updateHistory(ContentValues hs) {
        SQLiteDatabase database = this.getWritableDatabase();
        String table = "history_table";
        Integer rowId = hs.getAsInteger("rowid");
        database.update(table, hs, "rowid = " +rowId, null);
    }

    /**
     * Same day grouping as the instance getHistory, but with an explicit language and without the
     * hex column.
     */
    public static List<HistoryStruct> getHistory(DBHelper db, int langId)
    {
        String lastDate = null;
        List<HistoryStruct> history = new ArrayList<>();
        SQLiteDatabase database = db.getWritableDatabase();
        // The filter on f.lang drops history rows that have no fortune_lang row in that language,
        // so unmatched rows from the LEFT JOIN never appear.
        String selectQuery = "SELECT h.date, h.comments, f.fortune, f.text, f.title " +
                "FROM history_table h " +
                "LEFT JOIN fortune_lang f ON (h.hex_id = f.fortune) " +
                "WHERE f.lang = " + langId +
                " ORDER BY h.rowid DESC" +
                " LIMIT 200";
        Cursor c = database.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                ContentValues hs = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, hs);
                if(lastDate==null) {
                    lastDate = hs.getAsString("date");
                    history.add(new HistoryStruct(lastDate));
                }
                else
                {
                    String curDate = hs.getAsString("date");
                    if(!Helper.checkIfEqual(Helper.stringToDate(curDate), Helper.stringToDate(lastDate))) {
                        history.add(new HistoryStruct(curDate));
                        lastDate = curDate;
                    }
                }
                history.add(new HistoryStruct(hs));
            } while (c.moveToNext());
        }
        c.close();
        database.close();
        return history;
    }

    /***
     *
     * @return date, comments, fortune, text, title, hex in each row, with a date entry before each new day
     */
    public List<HistoryStruct> getHistory()
    {
        String lastDate = null;
        List<HistoryStruct> history = new ArrayList<>();
        SQLiteDatabase database = this.getWritableDatabase();
        // Newest entries first by rowid, at most 200 rows; the second join adds the fortune
        // table's fortune column under the name hex.
        String selectQuery = "SELECT h.date, h.comments, f.fortune, f.text, f.title, hex.fortune as hex " +
                "FROM history_table h " +
                "LEFT JOIN fortune_lang f ON (h.hex_id = f.fortune) " +
                "LEFT JOIN fortune hex ON (f.fortune = hex._id) " +
                "WHERE f.lang = " + SharedHelper.I().getLanguageId() +
                " ORDER BY h.rowid DESC" +
                " LIMIT 200";
        Cursor c = database.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                ContentValues hs = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, hs);
                if(lastDate==null) {
                    lastDate = hs.getAsString("date");
                    history.add(new HistoryStruct(lastDate));
                }
                else
                {
                    String curDate = hs.getAsString("date");
                    // A header entry goes before the first row and wherever a row's date falls on
                    // a different day from the last header, so dates D1, D1, D2 give header D1,
                    // row, row, header D2, row.
                    if(!Helper.checkIfEqual(Helper.stringToDate(curDate), Helper.stringToDate(lastDate))) {
                        history.add(new HistoryStruct(curDate));
                        lastDate = curDate;
                    }
                }
                history.add(new HistoryStruct(hs));
            } while (c.moveToNext());
        }
        c.close();
        database.close();
        return history;
    }

    /***
     *
     * @return fortune, text, title, hex in each row
     */
    public List<HistoryStruct> getHexes()
    {
        List<HistoryStruct> history = new ArrayList<>();
        SQLiteDatabase database = this.getWritableDatabase();
        // Lists every fortune_lang row of the current language in _id order, each with its fortune
        // column as hex; unlike getHistory, no date headers are added.
        String selectQuery = "SELECT f.fortune, f.text, f.title, hex.fortune as hex " +
                "FROM fortune_lang f " +
                "LEFT JOIN fortune hex ON (f.fortune = hex._id) " +
                "WHERE f.lang = " + SharedHelper.I().getLanguageId() +
                " ORDER BY f._id";
        Cursor c = database.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                ContentValues hs = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, hs);
                history.add(new HistoryStruct(hs));
            } while (c.moveToNext());
        }
        c.close();
        database.close();
        return history;
    }




}

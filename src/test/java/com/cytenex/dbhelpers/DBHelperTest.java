/*
 * Robolectric tests of the database layer: the content provider, language-dependent reads, writes
 * to history, the upgrade from an older database file, and a retry after a failed first copy from
 * assets.
 */
package com.cytenex.dbhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.cytenex.subclss.HistoryStruct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void providerAnswersTheTableAndARowByValue() {
        Uri fortunes = Uri.parse("content://com.cytenex.dbhelpers.FortuneProvider/fortunes");
        Cursor all = app.getContentResolver().query(fortunes, null, null, null, null);
        // The fortunes table holds one row per hexagram, 64 in all.
        assertEquals(64, all.getCount());
        all.close();

        // The appended "11" selects a single row, whose fortune column is the key 000111.
        Cursor one = app.getContentResolver().query(Uri.withAppendedPath(fortunes, "11"), null, null, null, null);
        assertEquals(1, one.getCount());
        one.moveToFirst();
        assertEquals("000111", one.getString(one.getColumnIndex("fortune")));
        one.close();
    }

    @Test
    public void staticCallsReadAndWriteInTheGivenLanguage() {
        DBHelper.init(app);
        DBHelper db = DBHelper.I();
        // Language 1 is Russian.
        assertEquals("11. Расцвет", DBHelper.getHex(db, "000111", 1).getAsString("title"));
        // A five-character key matches nothing and gives empty values, not null.
        assertTrue(DBHelper.getHex(db, "00011", 1).size() == 0);
        assertEquals("התחל", DBHelper.getTitles(db, 2).get("Start"));

        // The returned row id is what the update uses to find the entry.
        int row = DBHelper.addHistory(db, 63);
        ContentValues comment = new ContentValues();
        comment.put("rowid", row);
        comment.put("comments", "well done");
        DBHelper.updateHistory(db, comment);

        // Two items: a day header first, which is not clickable, then the entry with its title and
        // comment joined in.
        List<HistoryStruct> history = DBHelper.getHistory(db, 3);
        assertEquals(2, history.size());
        assertFalse(history.get(0).clickable());
        assertEquals("63. After Completion", history.get(1).data.getAsString("title"));
        assertEquals("well done", history.get(1).data.getAsString("comments"));
    }

    @Test
    public void upgradeReplacesAnOlderDatabaseAndKeepsItsHistory() {
        app.getDatabasePath("bookBase.db").getParentFile().mkdirs();
        // An older file with only history_table, one kept row and version 30.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("bookBase.db"), null);
        old.execSQL("CREATE TABLE history_table(hex_id INTEGER, date TEXT, comments TEXT)");
        old.execSQL("INSERT INTO history_table VALUES (2, '2021-01-02 03:04:05', 'kept')");
        old.setVersion(30);
        old.close();

        // init replaces the older file and sets the version to 40. The texts come back, and the
        // kept history row still joins to its title.
        DBHelper.init(app);
        assertEquals("Start", DBHelper.getTitles(DBHelper.I(), 3).get("Start"));
        List<HistoryStruct> history = DBHelper.getHistory(DBHelper.I(), 3);
        assertEquals(2, history.size());
        assertEquals("2. The Receptive", history.get(1).data.getAsString("title"));
        assertEquals("kept", history.get(1).data.getAsString("comments"));
        assertEquals(40, DBHelper.I().getReadableDatabase().getVersion());
    }

    @Test
    public void aFailedFirstCopyIsTriedAgainOnTheNextRun() {
        // The framework's assets hold no bookBase.sqlite, so the first copy fails.
        DBHelper.init(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        // A second init with the real assets copies the database and reads it.
        DBHelper.init(app);
        assertEquals("Start", DBHelper.getTitles(DBHelper.I(), 3).get("Start"));
    }
}

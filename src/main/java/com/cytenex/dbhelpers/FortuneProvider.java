/*
 * Content provider that serves read-only queries on the Fortune table of the bundled database.
 * onCreate runs DBHelper.init so the static context is set and the asset copy has happened, then
 * keeps a helper of its own. query maps the URI with sURIMatcher: the base fortunes path selects
 * every row, fortunes/<number> adds a where clause on the value column, and any other URI is
 * logged and queried with no extra clause. insert, update and delete change nothing and return
 * null or 0.
 */
package com.cytenex.dbhelpers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public class FortuneProvider extends ContentProvider {

    private DBHelper DB;
    public static final int FORTUNES = 100;
    public static final int FORTUNE_ID = 110;
    private static final String FORTUNES_BASE_PATH = "fortunes";
    private static final String AUTHORITY = "com.cytenex.dbhelpers.FortuneProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/" + FORTUNES_BASE_PATH);
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/sw-fortune";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/sw-fortune";
    private static final String LOG_TAG = FortuneProvider.class.getSimpleName();
    /**
     * Filled once in the static block below; match returns NO_MATCH for any URI outside the two
     * patterns.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sURIMatcher.addURI(AUTHORITY, FORTUNES_BASE_PATH, FORTUNES);
        sURIMatcher.addURI(AUTHORITY, FORTUNES_BASE_PATH + "/#", FORTUNE_ID);
    }

    @Override
    public boolean onCreate() {
        // The provider is created at process start, before any activity: init stores the static
        // context that the DBHelper constructor reads. It then builds its own helper.
        DBHelper.init(getContext());
        DB = new DBHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("Fortune");

        int uriType = sURIMatcher.match(uri);
        switch (uriType) {
            case FORTUNES:
                break;
            case FORTUNE_ID:
                // adding the ID to the original query
                queryBuilder.appendWhere("value="
                        + uri.getLastPathSegment());
                break;
            default:
                Log.v(LOG_TAG, "unknown URI");
        }
        SQLiteDatabase db = DB.getReadableDatabase();

        Cursor cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
        // make sure that potential listeners are getting notified
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}

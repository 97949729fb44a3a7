/*
 * Serves catalog entries from one SQLite table named CatalogEntries.PATH, addressed either as the
 * whole table or as one row by numeric id. Each incoming URI is first classified by URI_MATCHER.
 * getType and insert act on that code directly, while query, update and delete pass the caller's
 * selection through whereWithId and argsWithId, which together add an id condition and its
 * argument on a row URI. All database access goes through mOpenHelper, which onCreate sets. A
 * version change drops the table with all its rows.
 */
package com.velsavo.android.oreilly.isbn9781449388577.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.velsavo.android.oreilly.isbn9781449388577.provider.Catalog.CatalogEntries;

/**
 * Content provider of the catalog entries, registered under {@link Catalog#AUTHORITY} and stored
 * in SQLite.
 */
public class CatalogContentProvider extends ContentProvider {

    private static final String DATABASE_NAME = "catalog.db";
    /**
     * Raising this value makes onUpgrade run on an existing database, which drops the table and
     * every stored entry before recreating it.
     */
    private static final int DATABASE_VERSION = 1;

    private static final int CATALOG_ENTRIES = 1;
    private static final int CATALOG_ENTRY_ID = 2;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        URI_MATCHER.addURI(Catalog.AUTHORITY, CatalogEntries.PATH, CATALOG_ENTRIES);
        // # matches only a numeric segment, so PATH/7 gives CATALOG_ENTRY_ID, while PATH/abc
        // matches nothing and every method then throws for it.
        URI_MATCHER.addURI(Catalog.AUTHORITY, CatalogEntries.PATH + "/#", CATALOG_ENTRY_ID);
    }

    /**
     * Creates the catalog entries table.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps SQLite from reusing the _id of a deleted row, so an old entry
            // URI never comes to address a newer entry.
            db.execSQL("CREATE TABLE " + CatalogEntries.PATH + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + CatalogEntries.TITLE + " TEXT, "
                    + CatalogEntries.URL + " TEXT, "
                    + CatalogEntries.DESCRIPTION + " TEXT, "
                    + CatalogEntries.TYPE + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + CatalogEntries.PATH);
            onCreate(db);
        }
    }

    private DatabaseHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
        case CATALOG_ENTRIES:
            return CatalogEntries.CONTENT_TYPE;
        case CATALOG_ENTRY_ID:
            return CatalogEntries.CONTENT_ITEM_TYPE;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // TextUtils.isEmpty covers both null and "", so either one falls back to the contract's
        // default ordering.
        String orderBy = TextUtils.isEmpty(sortOrder) ? CatalogEntries.DEFAULT_SORT_ORDER : sortOrder;
        // An unknown URI throws inside whereWithId before the database is opened. A row URI whose
        // id matches nothing yields an empty cursor, not null.
        return mOpenHelper.getReadableDatabase().query(CatalogEntries.PATH, projection,
                whereWithId(uri, selection), argsWithId(uri, selectionArgs), null, null, orderBy);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the table URI accepts inserts; inserting at a row URI such as PATH/7 throws.
        if (URI_MATCHER.match(uri) != CATALOG_ENTRIES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long rowId = mOpenHelper.getWritableDatabase().insert(CatalogEntries.PATH, null, values);
        // SQLiteDatabase.insert reports failure as -1 instead of throwing, and that becomes a null
        // URI for the caller.
        if (rowId < 0) {
            return null;
        }
        // The result is built from the contract's CONTENT_URI rather than the caller's uri, so it
        // always has the form PATH/<new id>.
        return ContentUris.withAppendedId(CatalogEntries.CONTENT_URI, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed. On a row URI this is 0 or 1, since _id is the
        // primary key.
        return mOpenHelper.getWritableDatabase().update(CatalogEntries.PATH, values,
                whereWithId(uri, selection), argsWithId(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mOpenHelper.getWritableDatabase().delete(CatalogEntries.PATH,
                whereWithId(uri, selection), argsWithId(uri, selectionArgs));
    }

    /**
     * The caller's selection, narrowed to the URI's id on an entry URI. Any other URI than the
     * two of the contract throws IllegalArgumentException.
     */
    private static String whereWithId(Uri uri, String selection) {
        switch (URI_MATCHER.match(uri)) {
        case CATALOG_ENTRIES:
            return selection;
        case CATALOG_ENTRY_ID:
            // On PATH/7 with selection "title=?" this gives "(title=?) AND (_id=?)". A null or
            // empty selection gives just "_id=?".
            return DatabaseUtils.concatenateWhere(selection, BaseColumns._ID + "=?");
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * The caller's selection arguments, followed by the URI's id on an entry URI.
     */
    private static String[] argsWithId(Uri uri, String[] selectionArgs) {
        if (URI_MATCHER.match(uri) != CATALOG_ENTRY_ID) {
            return selectionArgs;
        }
        // The id goes last because its placeholder comes last in whereWithId's condition. With
        // args ["x"] on PATH/7 the result is ["x", "7"], and null args give ["7"].
        return DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
    }
}

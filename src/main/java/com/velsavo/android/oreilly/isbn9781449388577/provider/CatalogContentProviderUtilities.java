/*
 * Reads, inserts, updates and deletes single rows of the catalog entries table through a
 * ContentResolver, addressing each row by appending its id to CatalogEntries.CONTENT_URI. The
 * public getters all go through one private query helper, and the single-column editors through
 * one private update helper; both helpers act only on the title, url and description columns. The
 * caller passes the resolver on every call, so no state is kept between calls. A skipped operation
 * returns null or never reaches the resolver.
 */
package com.velsavo.android.oreilly.isbn9781449388577.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.velsavo.android.oreilly.isbn9781449388577.provider.Catalog.CatalogEntries;
import com.velsavo.android.oreilly.isbn9781449388577.provider.Catalog.CatalogEntriesColumns;

public class CatalogContentProviderUtilities {

    /**
     * Only static helpers are offered, so the private constructor blocks instances.
     */
    private CatalogContentProviderUtilities() {
        
    }
    
    public static String getCatalogEntryTitle(ContentResolver resolver, long id) {
        return getCatalogEntryStringColumn(resolver, id, CatalogEntriesColumns.TITLE);
    }

    public static String getCatalogEntryUrl(ContentResolver resolver, long id) {
        return getCatalogEntryStringColumn(resolver, id, CatalogEntriesColumns.URL);
    }

    public static String getCatalogEntryDescription(ContentResolver resolver, long id) {
        return getCatalogEntryStringColumn(resolver, id, CatalogEntriesColumns.DESCRIPTION);
    }

    /**
     * Returns null when the column is not one of the three allowed names, when the query yields no
     * cursor, or when no row matches the id; otherwise returns the first row's value.
     */
    private static String getCatalogEntryStringColumn(ContentResolver resolver, long id, String column) {
        String result = null;
        if (column != null && (column.equals(CatalogEntriesColumns.TITLE) || column.equals(CatalogEntriesColumns.URL) || column.equals(CatalogEntriesColumns.DESCRIPTION))) {
            // A null projection fetches every column, so the index lookup below can find whichever
            // of the three was asked for.
            Cursor cursor = resolver.query(ContentUris.withAppendedId(CatalogEntries.CONTENT_URI, id), null, null, null, null);
            if (cursor != null) {
                try {
                    // moveToFirst is false on an empty result, such as an id with no row, which
                    // leaves result null.
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(column));
                    }
                } finally {
                    // Closing in finally releases the cursor even if reading the column throws.
                    cursor.close();
                }
            }
        }

        return result;
    }

    /**
     * Inserts only when title and url are non-null, and returns the new row's URI from the
     * provider, or null if skipped; unlike editCatalogEntry, empty strings pass this check.
     */
    public static Uri createCatalogEntry(ContentResolver resolver, String title, String url, String description) {
        Uri createdEntry = null;
        if (title != null && url != null) {
            ContentValues values = new ContentValues();
            values.put(CatalogEntriesColumns.TITLE, title);
            values.put(CatalogEntriesColumns.URL, url);
            // A null description is left out, so the insert sets no value for that column.
            if (description != null) {
                values.put(CatalogEntriesColumns.DESCRIPTION, description);
            }
            createdEntry = resolver.insert(CatalogEntries.CONTENT_URI, values);
        }
        return createdEntry;
    }

    public static void deleteCatalogEntry(ContentResolver resolver, long id) {
        resolver.delete(ContentUris.withAppendedId(CatalogEntries.CONTENT_URI, id), null, null);
    }

    /**
     * Writes title and url together, plus description only when non-null; the whole update is
     * skipped if title or url is null or empty.
     */
    public static void editCatalogEntry(ContentResolver resolver, long id, String title, String url, String description) {
        if (title != null && title.length() > 0 && url != null && url.length() > 0) {
            ContentValues values = new ContentValues();
            values.put(CatalogEntriesColumns.TITLE, title);
            values.put(CatalogEntriesColumns.URL, url);
            // Leaving out a null description keeps the stored one instead of clearing it.
            if (description != null) {
                values.put(CatalogEntriesColumns.DESCRIPTION, description);
            }
            resolver.update(ContentUris.withAppendedId(CatalogEntries.CONTENT_URI, id), values, null, null);
        }
    }

    /**
     * Null or empty titles are ignored, so this method cannot blank the title.
     */
    public static void editCatalogEntryTitle(ContentResolver resolver, long id, String title) {
        if (title != null && title.length() != 0) {
            editCatalogEntryColumn(resolver, id, title, CatalogEntriesColumns.TITLE);
        }
    }

    public static void editCatalogEntryUrl(ContentResolver resolver, long id, String url) {
        if (url != null && url.length() != 0) {
            editCatalogEntryColumn(resolver, id, url, CatalogEntriesColumns.URL);
        }
    }

    /**
     * No check here: a null or empty description is written as given, which clears the stored
     * value.
     */
    public static void editCatalogEntryDescription(ContentResolver resolver, long id, String description) {
        editCatalogEntryColumn(resolver, id, description, CatalogEntriesColumns.DESCRIPTION); 
    }

    private static void editCatalogEntryColumn(ContentResolver resolver, long id, String value, String column) {
        // Only the three known columns are updated; any other name makes no resolver call.
        if (column.equals(CatalogEntriesColumns.TITLE) || column.equals(CatalogEntriesColumns.URL) || column.equals(CatalogEntriesColumns.DESCRIPTION)) {
            ContentValues values = new ContentValues();
            values.put(column, value);
            resolver.update(ContentUris.withAppendedId(CatalogEntries.CONTENT_URI, id), values, null, null);
        }
    }
}

/*
 * Serves a library database of six SQLite tables through one authority. It also offers a
 * distinct-authors listing and read-only relational URIs, such as the labels on a book or the
 * books lacking a collection. Each call classifies its URI once with URI_MATCHER and passes the
 * code to table, writableTable, where and key: table picks the SQLite table, where supplies an
 * extra condition with one placeholder, and key takes that placeholder's value from the URI path.
 * The two narrow overloads merge that condition and value into the caller's selection, so query,
 * update and delete share one path. Inserts accept only whole-table URIs, and relational, author
 * and unknown URIs refuse writes by throwing.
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

import com.velsavo.android.oreilly.isbn9781449388577.provider.Library.Authors;
import com.velsavo.android.oreilly.isbn9781449388577.provider.Library.Bookmarks;
import com.velsavo.android.oreilly.isbn9781449388577.provider.Library.Books;
import com.velsavo.android.oreilly.isbn9781449388577.provider.Library.CollectionAssociations;
import com.velsavo.android.oreilly.isbn9781449388577.provider.Library.Collections;
import com.velsavo.android.oreilly.isbn9781449388577.provider.Library.LabelAssociations;
import com.velsavo.android.oreilly.isbn9781449388577.provider.Library.Labels;

/**
 * Content provider of the library (books, labels, collections, their associations, authors and
 * bookmarks), registered under {@link Library#AUTHORITY} and stored in SQLite.
 */
public class LibraryContentProvider extends ContentProvider {

    private static final String DATABASE_NAME = "library.db";
    /**
     * Raising this value makes onUpgrade drop all six tables on an existing database, losing every
     * book, label, collection, association and bookmark.
     */
    private static final int DATABASE_VERSION = 1;

    // Codes up to BOOKMARK_ID address a table or one of its rows; those after it address rows
    // through another table, and are only read.
    private static final int BOOKS = 1;
    private static final int BOOK_ID = 2;
    private static final int LABELS = 3;
    private static final int LABEL_ID = 4;
    private static final int COLLECTIONS = 5;
    private static final int COLLECTION_ID = 6;
    private static final int LABEL_ASSOCIATIONS = 7;
    private static final int LABEL_ASSOCIATION_ID = 8;
    private static final int COLLECTION_ASSOCIATIONS = 9;
    private static final int COLLECTION_ASSOCIATION_ID = 10;
    private static final int BOOKMARKS = 11;
    private static final int BOOKMARK_ID = 12;
    /**
     * Each relational code comes in an "on" and a "not on" form over the same association table;
     * the second selects the complement with NOT IN.
     */
    private static final int LABELS_ON_BOOK = 13;
    private static final int LABELS_NOT_ON_BOOK = 14;
    private static final int COLLECTIONS_ON_BOOK = 15;
    private static final int COLLECTIONS_NOT_ON_BOOK = 16;
    private static final int BOOKS_WITH_LABEL = 17;
    private static final int BOOKS_WITHOUT_LABEL = 18;
    private static final int BOOKS_WITH_COLLECTION = 19;
    private static final int BOOKS_WITHOUT_COLLECTION = 20;
    /**
     * AUTHORS reads the books table rather than a table of its own, and writableTable refuses it
     * because its code is above BOOKMARK_ID.
     */
    private static final int AUTHORS = 21;
    private static final int BOOKS_FROM_AUTHOR = 22;
    private static final int BOOKS_NOT_FROM_AUTHOR = 23;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        URI_MATCHER.addURI(Library.AUTHORITY, Books.PATH, BOOKS);
        // # matches only digits, so books/abc falls to NO_MATCH and every method throws for it.
        URI_MATCHER.addURI(Library.AUTHORITY, Books.PATH + "/#", BOOK_ID);
        URI_MATCHER.addURI(Library.AUTHORITY, Labels.PATH, LABELS);
        URI_MATCHER.addURI(Library.AUTHORITY, Labels.PATH + "/#", LABEL_ID);
        URI_MATCHER.addURI(Library.AUTHORITY, Collections.PATH, COLLECTIONS);
        URI_MATCHER.addURI(Library.AUTHORITY, Collections.PATH + "/#", COLLECTION_ID);
        URI_MATCHER.addURI(Library.AUTHORITY, LabelAssociations.PATH, LABEL_ASSOCIATIONS);
        URI_MATCHER.addURI(Library.AUTHORITY, LabelAssociations.PATH + "/#", LABEL_ASSOCIATION_ID);
        URI_MATCHER.addURI(Library.AUTHORITY, CollectionAssociations.PATH, COLLECTION_ASSOCIATIONS);
        URI_MATCHER.addURI(Library.AUTHORITY, CollectionAssociations.PATH + "/#", COLLECTION_ASSOCIATION_ID);
        URI_MATCHER.addURI(Library.AUTHORITY, Bookmarks.PATH, BOOKMARKS);
        URI_MATCHER.addURI(Library.AUTHORITY, Bookmarks.PATH + "/#", BOOKMARK_ID);
        // These URIs have three segments, so they never clash with the two-segment books/#. The id
        // is the second segment, which key reads.
        URI_MATCHER.addURI(Library.AUTHORITY, Books.PATH + "/#/labels", LABELS_ON_BOOK);
        URI_MATCHER.addURI(Library.AUTHORITY, Books.PATH + "/#/otherlabels", LABELS_NOT_ON_BOOK);
        URI_MATCHER.addURI(Library.AUTHORITY, Books.PATH + "/#/collections", COLLECTIONS_ON_BOOK);
        URI_MATCHER.addURI(Library.AUTHORITY, Books.PATH + "/#/othercollections", COLLECTIONS_NOT_ON_BOOK);
        URI_MATCHER.addURI(Library.AUTHORITY, Labels.PATH + "/#/books", BOOKS_WITH_LABEL);
        URI_MATCHER.addURI(Library.AUTHORITY, Labels.PATH + "/#/otherbooks", BOOKS_WITHOUT_LABEL);
        URI_MATCHER.addURI(Library.AUTHORITY, Collections.PATH + "/#/books", BOOKS_WITH_COLLECTION);
        URI_MATCHER.addURI(Library.AUTHORITY, Collections.PATH + "/#/otherbooks", BOOKS_WITHOUT_COLLECTION);
        URI_MATCHER.addURI(Library.AUTHORITY, Authors.PATH, AUTHORS);
        // * accepts any one segment, which lets an author's name stand in the path where the other
        // relational URIs take a numeric id.
        URI_MATCHER.addURI(Library.AUTHORITY, Authors.PATH + "/*/books", BOOKS_FROM_AUTHOR);
        URI_MATCHER.addURI(Library.AUTHORITY, Authors.PATH + "/*/otherbooks", BOOKS_NOT_FROM_AUTHOR);
    }

    /**
     * Creates the library's tables.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCreate(SQLiteDatabase db) {
            // The association and bookmark tables hold ids of other tables as plain INTEGER
            // columns with no foreign key declared. Deleting a book therefore does not touch the
            // rows that refer to it.
            db.execSQL("CREATE TABLE " + Books.PATH + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Books.TITLE + " TEXT, "
                    + Books.AUTHOR + " TEXT, "
                    + Books._DATA + " TEXT, "
                    + Books._COVER + " TEXT, "
                    + Books._THUMB_COVER + " TEXT, "
                    + Books.DATE + " TEXT, "
                    + Books.PUBLISHER + " TEXT, "
                    + Books.NOTE + " TEXT, "
                    + Books.RATING + " INTEGER, "
                    + Books.ISSTARTED + " INTEGER, "
                    + Books.ISCURRENT + " INTEGER, "
                    + Books.ISFINISHED + " INTEGER, "
                    + Books.CREATED_DATE + " INTEGER, "
                    + Books.FINISHED_DATE + " INTEGER, "
                    + Books.LAST_DATE + " INTEGER, "
                    + Books.LAST_POSITION + " INTEGER, "
                    + Books.SOURCE_ID + " TEXT, "
                    + Books.ISSOURCEFEEDBOOKS + " INTEGER)");
            db.execSQL("CREATE TABLE " + Labels.PATH + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Labels.NAME + " TEXT)");
            db.execSQL("CREATE TABLE " + Collections.PATH + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Collections.NAME + " TEXT, "
                    + Collections.NOTE + " TEXT)");
            db.execSQL("CREATE TABLE " + LabelAssociations.PATH + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + LabelAssociations.LABEL_ID + " INTEGER, "
                    + LabelAssociations.BOOK_ID + " INTEGER)");
            db.execSQL("CREATE TABLE " + CollectionAssociations.PATH + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + CollectionAssociations.COLLECTION_ID + " INTEGER, "
                    + CollectionAssociations.BOOK_ID + " INTEGER)");
            db.execSQL("CREATE TABLE " + Bookmarks.PATH + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Bookmarks.TITLE + " TEXT, "
                    + Bookmarks.ISBOOKMARK + " INTEGER, "
                    + Bookmarks.NOTE + " TEXT, "
                    + Bookmarks.BOOK_ID + " INTEGER, "
                    + Bookmarks.SPINE_INDEX + " INTEGER, "
                    + Bookmarks.POSITION + " INTEGER, "
                    + Bookmarks.CHAPTER + " TEXT, "
                    + Bookmarks.CREATED_DATE + " INTEGER, "
                    + Bookmarks.MODIFIED_DATE + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // This list must name every table onCreate makes, because the plain CREATE TABLE
            // statements there fail on a table that still exists.
            for (String table : new String[] { Books.PATH, Labels.PATH, Collections.PATH,
                    LabelAssociations.PATH, CollectionAssociations.PATH, Bookmarks.PATH }) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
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
        // Each relational URI reports the dir type of the table whose rows it returns, in step
        // with table(): books for the label, collection and author forms, and labels or
        // collections for the book forms.
        switch (URI_MATCHER.match(uri)) {
        case BOOKS:
        case BOOKS_WITH_LABEL:
        case BOOKS_WITHOUT_LABEL:
        case BOOKS_WITH_COLLECTION:
        case BOOKS_WITHOUT_COLLECTION:
        case BOOKS_FROM_AUTHOR:
        case BOOKS_NOT_FROM_AUTHOR:
            return Books.CONTENT_TYPE;
        case BOOK_ID:
            return Books.CONTENT_ITEM_TYPE;
        case LABELS:
        case LABELS_ON_BOOK:
        case LABELS_NOT_ON_BOOK:
            return Labels.CONTENT_TYPE;
        case LABEL_ID:
            return Labels.CONTENT_ITEM_TYPE;
        case COLLECTIONS:
        case COLLECTIONS_ON_BOOK:
        case COLLECTIONS_NOT_ON_BOOK:
            return Collections.CONTENT_TYPE;
        case COLLECTION_ID:
            return Collections.CONTENT_ITEM_TYPE;
        case LABEL_ASSOCIATIONS:
            return LabelAssociations.CONTENT_TYPE;
        case LABEL_ASSOCIATION_ID:
            return LabelAssociations.CONTENT_ITEM_TYPE;
        case COLLECTION_ASSOCIATIONS:
            return CollectionAssociations.CONTENT_TYPE;
        case COLLECTION_ASSOCIATION_ID:
            return CollectionAssociations.CONTENT_ITEM_TYPE;
        case BOOKMARKS:
            return Bookmarks.CONTENT_TYPE;
        case BOOKMARK_ID:
            return Bookmarks.CONTENT_ITEM_TYPE;
        // Authors has only a dir type, because no single-author URI is matched.
        case AUTHORS:
            return Authors.CONTENT_TYPE;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int match = URI_MATCHER.match(uri);
        // table() runs before the AUTHORS branch, so an unknown URI throws before the database is
        // opened.
        String table = table(uri, match);
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        if (match == AUTHORS) {
            // The distinct flag collapses books that share an author into one row, so three books
            // by two authors give two rows. The caller's projection is replaced by the author
            // column alone, while the caller's selection still applies, ANDed with the non-null
            // test.
            return db.query(true, table, new String[] { Books.AUTHOR },
                    DatabaseUtils.concatenateWhere(selection, Books.AUTHOR + " IS NOT NULL"), selectionArgs,
                    null, null, TextUtils.isEmpty(sortOrder) ? Books.AUTHOR_SORT_ORDER : sortOrder, null);
        }
        // For example, labels/3/books queries the books table with "_id IN (SELECT <book column>
        // FROM <label associations> WHERE <label column>=?)" and the argument "3". A row URI such
        // as books/5 adds "_id=?" with "5".
        return db.query(table, projection, narrow(selection, match), narrow(selectionArgs, uri, match),
                null, null, TextUtils.isEmpty(sortOrder) ? defaultSortOrder(table) : sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = URI_MATCHER.match(uri);
        // writableTable refuses codes above BOOKMARK_ID, and the where check then refuses row URIs
        // such as books/5. Only the six table URIs remain.
        String table = writableTable(uri, match);
        if (where(match) != null) {
            throw new IllegalArgumentException("Cannot insert into URI " + uri);
        }
        long rowId = mOpenHelper.getWritableDatabase().insert(table, null, values);
        if (rowId < 0) {
            return null;
        }
        // The id is appended to the caller's uri, which by now is always a table URI, so an insert
        // at books gives books/<new id>.
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);
        // A row URI narrows the change to one _id. A table URI with a null selection updates every
        // row of that table.
        return mOpenHelper.getWritableDatabase().update(writableTable(uri, match), values,
                narrow(selection, match), narrow(selectionArgs, uri, match));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);
        // A null selection on a table URI deletes every row. Association and bookmark rows that
        // refer to the deleted ids stay in place.
        return mOpenHelper.getWritableDatabase().delete(writableTable(uri, match),
                narrow(selection, match), narrow(selectionArgs, uri, match));
    }

    /**
     * The caller's selection, narrowed by the URI's condition where it has one.
     */
    private static String narrow(String selection, int match) {
        String where = where(match);
        // With selection "rating>?" on books/5 this gives "(rating>?) AND (_id=?)". A null or
        // empty selection gives the URI condition alone.
        return where == null ? selection : DatabaseUtils.concatenateWhere(selection, where);
    }

    /**
     * The caller's selection arguments, followed by the parameter of the URI's condition where it
     * has one.
     */
    private static String[] narrow(String[] selectionArgs, Uri uri, int match) {
        if (where(match) == null) {
            return selectionArgs;
        }
        // The key goes after the caller's arguments because the URI condition is concatenated
        // after the caller's selection, so each ? lines up with its value: ["3"] on books/5
        // becomes ["3", "5"].
        return DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { key(uri, match) });
    }

    /**
     * The table whose rows the URI gives. Any URI that the contract does not name throws
     * IllegalArgumentException.
     */
    private static String table(Uri uri, int match) {
        switch (match) {
        case BOOKS:
        case BOOK_ID:
        case BOOKS_WITH_LABEL:
        case BOOKS_WITHOUT_LABEL:
        case BOOKS_WITH_COLLECTION:
        case BOOKS_WITHOUT_COLLECTION:
        case AUTHORS:
        case BOOKS_FROM_AUTHOR:
        case BOOKS_NOT_FROM_AUTHOR:
            return Books.PATH;
        case LABELS:
        case LABEL_ID:
        case LABELS_ON_BOOK:
        case LABELS_NOT_ON_BOOK:
            return Labels.PATH;
        case COLLECTIONS:
        case COLLECTION_ID:
        case COLLECTIONS_ON_BOOK:
        case COLLECTIONS_NOT_ON_BOOK:
            return Collections.PATH;
        case LABEL_ASSOCIATIONS:
        case LABEL_ASSOCIATION_ID:
            return LabelAssociations.PATH;
        case COLLECTION_ASSOCIATIONS:
        case COLLECTION_ASSOCIATION_ID:
            return CollectionAssociations.PATH;
        case BOOKMARKS:
        case BOOKMARK_ID:
            return Bookmarks.PATH;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * The table of a URI that addresses a table or one of its rows; a URI that addresses rows
     * through another table, or authors, cannot be written and throws IllegalArgumentException.
     */
    private static String writableTable(Uri uri, int match) {
        // table() runs first, so an unknown URI is reported as unknown rather than as unwritable.
        String table = table(uri, match);
        // This test relies on the order of the codes: every code up to BOOKMARK_ID is a table or
        // row code. A new code numbered above BOOKMARK_ID is therefore read-only.
        if (match > BOOKMARK_ID) {
            throw new IllegalArgumentException("Cannot write to URI " + uri);
        }
        return table;
    }

    /**
     * The condition that the URI adds to the caller's selection, with one parameter that
     * {@link #key(Uri, int)} gives; null where the URI addresses a whole table.
     */
    private static String where(int match) {
        switch (match) {
        case BOOK_ID:
        case LABEL_ID:
        case COLLECTION_ID:
        case LABEL_ASSOCIATION_ID:
        case COLLECTION_ASSOCIATION_ID:
        case BOOKMARK_ID:
            // The row URIs of all six tables share this condition, with the id from key as its
            // value.
            return BaseColumns._ID + "=?";
        case LABELS_ON_BOOK:
            return associated(true, LabelAssociations.LABEL_ID, LabelAssociations.PATH, LabelAssociations.BOOK_ID);
        case LABELS_NOT_ON_BOOK:
            return associated(false, LabelAssociations.LABEL_ID, LabelAssociations.PATH, LabelAssociations.BOOK_ID);
        case COLLECTIONS_ON_BOOK:
            return associated(true, CollectionAssociations.COLLECTION_ID, CollectionAssociations.PATH,
                    CollectionAssociations.BOOK_ID);
        case COLLECTIONS_NOT_ON_BOOK:
            return associated(false, CollectionAssociations.COLLECTION_ID, CollectionAssociations.PATH,
                    CollectionAssociations.BOOK_ID);
        case BOOKS_WITH_LABEL:
            return associated(true, LabelAssociations.BOOK_ID, LabelAssociations.PATH, LabelAssociations.LABEL_ID);
        case BOOKS_WITHOUT_LABEL:
            return associated(false, LabelAssociations.BOOK_ID, LabelAssociations.PATH, LabelAssociations.LABEL_ID);
        case BOOKS_WITH_COLLECTION:
            return associated(true, CollectionAssociations.BOOK_ID, CollectionAssociations.PATH,
                    CollectionAssociations.COLLECTION_ID);
        case BOOKS_WITHOUT_COLLECTION:
            return associated(false, CollectionAssociations.BOOK_ID, CollectionAssociations.PATH,
                    CollectionAssociations.COLLECTION_ID);
        case BOOKS_FROM_AUTHOR:
            return Books.AUTHOR + "=?";
        case BOOKS_NOT_FROM_AUTHOR:
            // IS NOT treats NULL as a comparable value, so books with a null author count as not
            // from the named author, where != would leave them out.
            return Books.AUTHOR + " IS NOT ?";
        default:
            return null;
        }
    }

    /**
     * Selects the rows whose _id is (or is not) found in the given column of an association
     * table, on its rows whose key column equals the parameter.
     */
    private static String associated(boolean in, String idColumn, String associationTable, String keyColumn) {
        // For LABELS_ON_BOOK this gives "_id IN (SELECT <label id column> FROM <label
        // associations> WHERE <book id column>=?)": the labels linked to the book whose id fills
        // the ?.
        return BaseColumns._ID + (in ? " IN" : " NOT IN") + " (SELECT " + idColumn + " FROM "
                + associationTable + " WHERE " + keyColumn + "=?)";
    }

    /**
     * The parameter of the URI's condition: the id that follows the table's path, or the
     * author's name with the doubled double quotes of getUriBooksFromAuthor made single again.
     */
    private static String key(Uri uri, int match) {
        // Segment 1 is the id in both books/5 and books/5/labels, and the name in
        // authors/<name>/books. Table URIs never get here, because both narrow overloads call key
        // only when where() is non-null.
        String key = uri.getPathSegments().get(1);
        if (match == BOOKS_FROM_AUTHOR || match == BOOKS_NOT_FROM_AUTHOR) {
            // Only the author URIs are unescaped, because a numeric id cannot contain quotes.
            return key.replace("\"\"", "\"");
        }
        return key;
    }

    /**
     * The contract's DEFAULT_SORT_ORDER of a table.
     */
    private static String defaultSortOrder(String table) {
        // This is reached only with one of the six table names: the AUTHORS query returns earlier,
        // and table() throws on other codes. The default branch therefore serves Bookmarks.PATH
        // alone.
        switch (table) {
        case Books.PATH:
            return Books.DEFAULT_SORT_ORDER;
        case Labels.PATH:
            return Labels.DEFAULT_SORT_ORDER;
        case Collections.PATH:
            return Collections.DEFAULT_SORT_ORDER;
        case LabelAssociations.PATH:
            return LabelAssociations.DEFAULT_SORT_ORDER;
        case CollectionAssociations.PATH:
            return CollectionAssociations.DEFAULT_SORT_ORDER;
        default:
            return Bookmarks.DEFAULT_SORT_ORDER;
        }
    }
}

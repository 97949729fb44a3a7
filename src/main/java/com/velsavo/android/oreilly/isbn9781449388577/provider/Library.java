package com.velsavo.android.oreilly.isbn9781449388577.provider;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contains all the content provider constants for the Library content provider
 * 
 */
public final class Library {

    // This class cannot be instantiated
    private Library() {
    }

    public static final String AUTHORITY = "com.velsavo.android.oreilly.isbn9781449388577.provider.library";

    /**
     * MIME prefixes for single rows (item) and lists (dir). Each contract appends its own suffix,
     * so DIR_TYPE_PREFIX + ".books" gives vnd.android.cursor.dir/vnd.velsavo.books. These lack
     * Catalog's ".catalog" part, which keeps the two providers' types apart.
     */
    public static final String ITEM_TYPE_PREFIX = "vnd.android.cursor.item/vnd.velsavo";
    public static final String DIR_TYPE_PREFIX = "vnd.android.cursor.dir/vnd.velsavo";
    
    public static final Uri getUriLabelsOnBook(long bookId) {
        return Uri.withAppendedPath(ContentUris.withAppendedId(Books.CONTENT_URI, bookId), "labels");
    }
    
    /**
     * Built like getUriLabelsOnBook except for the last segment, "otherlabels", e.g.
     * .../books/42/otherlabels.
     */
    public static final Uri getUriLabelsNotOnBook(long bookId) {
        return Uri.withAppendedPath(ContentUris.withAppendedId(Books.CONTENT_URI, bookId), "otherlabels");
    }

    public static final Uri getUriCollectionsOnBook(long bookId) {
        return Uri.withAppendedPath(ContentUris.withAppendedId(Books.CONTENT_URI, bookId), "collections");
    }
    
    /**
     * Same book path, ending in "othercollections" instead of "collections".
     */
    public static final Uri getUriCollectionsNotOnBook(long bookId) {
        return Uri.withAppendedPath(ContentUris.withAppendedId(Books.CONTENT_URI, bookId), "othercollections");
    }
    
    public static final Uri getUriBooksWithLabel(long labelId) {
        return Uri.withAppendedPath(ContentUris.withAppendedId(Labels.CONTENT_URI, labelId), "books");
    }
    
    /**
     * Same label path, ending in "otherbooks" instead of "books".
     */
    public static final Uri getUriBooksWithoutLabel(long labelId) {
        return Uri.withAppendedPath(ContentUris.withAppendedId(Labels.CONTENT_URI, labelId), "otherbooks");
    }

    public static final Uri getUriBooksWithCollection(long collectionId) {
        return Uri.withAppendedPath(ContentUris.withAppendedId(Collections.CONTENT_URI, collectionId), "books");
    }
    
    /**
     * Same collection path, ending in "otherbooks" instead of "books".
     */
    public static final Uri getUriBooksWithoutCollection(long collectionId) {
        return Uri.withAppendedPath(ContentUris.withAppendedId(Collections.CONTENT_URI, collectionId), "otherbooks");
    }
    
    /**
     * author must not be null, or replace throws NullPointerException. Authors are addressed by
     * name, not by numeric id, and every double quote is doubled, so A "B" C becomes A ""B"" C.
     */
    public static final Uri getUriBooksFromAuthor(String author) {
        // replace " by "" to escape the string in the path of the URI
        String sanitizedAuthor = author.replace("\"", "\"\"");
        return Uri.withAppendedPath(Authors.CONTENT_URI, sanitizedAuthor + "/books");
    }
    
    /**
     * Same escaping and precondition as getUriBooksFromAuthor; only the last segment differs.
     */
    public static final Uri getUriBooksNotFromAuthor(String author) {
        // replace " by "" to escape the string in the path of the URI
        String sanitizedAuthor = author.replace("\"", "\"\"");
        return Uri.withAppendedPath(Authors.CONTENT_URI, sanitizedAuthor + "/otherbooks");
    }

    /**
     * Contract for the Books table
     */
    public static final class Books implements BaseColumns, BooksColumns {

        // This class cannot be instantiated
        private Books() {
        }

        /**
         * Must equal the segment in CONTENT_URI, which repeats it as a literal instead of using
         * PATH.
         */
        public static final String PATH = "books";

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri
                .parse("content://" + AUTHORITY + "/books");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of books.
         */
        public static final String CONTENT_TYPE = DIR_TYPE_PREFIX + ".books";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * book.
         */
        public static final String CONTENT_ITEM_TYPE = ITEM_TYPE_PREFIX
                + ".book";

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "title ASC";

        /**
         * A sort order using the last field
         */
        public static final String LAST_SORT_ORDER = "last_date DESC";

        /**
         * A sort order using the rating field
         */
        public static final String RATING_SORT_ORDER = "rating DESC";

        /**
         * A sort order sorting by title
         */
        public static final String TITLE_SORT_ORDER = "title ASC";

        /**
         * A sort order sorting by author
         */
        public static final String AUTHOR_SORT_ORDER = "author ASC";

        /**
         * Newest-created first. Like the other sort orders here, it names its column by a literal
         * string, so renaming a constant in BooksColumns needs a matching edit to these strings.
         */
        public static final String CREATED_DATE_SORT_ORDER = "created_date DESC";

        /**
         * A selection for retrieving all the currently opened books
         */
        public static final String CURRENT_SELECTION = Books.ISCURRENT + "=1";
    }

    /**
     * Book table - column definitions
     */
    public interface BooksColumns {
        /**
         * The title of the book. 
         * <P>Type: TEXT</P>
         */
        public static final String TITLE = "title";

        /**
         * The author (or authors) of the book. 
         * <P>Type: TEXT</P>
         */
        public static final String AUTHOR = "author";

        /**
         * The path of the book on disc. 
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String _DATA = "_data";

        /**
         * The cover path of the book on disc. 
         * <P>Type: TEXT</P>
         */
        public static final String _COVER = "_cover";
        
        /**
         * The thumbnailed cover path of the book on disc. 
         * <P>Type: TEXT</P>
         */
        public static final String _THUMB_COVER = "_thumb_cover";

        /**
         * The date of the book (i.e. the issue date)
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String DATE = "date";

        /**
         * The publisher of the book. 
         * <P>Type: TEXT</P>
         */
        public static final String PUBLISHER = "publisher";

        /**
         * The note or description of the book. 
         * <P>Type: TEXT</P>
         */
        public static final String NOTE = "note";

        /**
         * The rating of the book provided by the user. 
         * <P>Type: INT</P>
         */
        public static final String RATING = "rating";

        /**
         * Whether the book has been started to be read or not. 
         * <P>Type: INT</P>
         */
        public static final String ISSTARTED = "isstarted";

        /**
         * Whether the book is currently being read or not. 
         * <P>Type: INT</P>
         */
        public static final String ISCURRENT = "iscurrent";

        /**
         * Whether the book has been finished or not. 
         * <P>Type: INT</P>
         */
        public static final String ISFINISHED = "isfinished";

        /**
         * The creation date 
         * <P>Type: INT</P>
         */
        public static final String CREATED_DATE = "created_date";

        public static final String FINISHED_DATE = "finished_date";

        /**
         * The date the book was last opened 
         * <P>Type: INT</P>
         */
        public static final String LAST_DATE = "last_date";

        public static final String LAST_POSITION = "last_position";
        
        /**
         * The source ID of a book 
         * <P>Type: TEXT</P>
         */
        public static final String SOURCE_ID = "source_id";
        
        /**
         * Deprecated, but the value is still a column name, so changing the string would point any
         * remaining users at a different column.
         */
        @Deprecated
        public static final String ISSOURCEFEEDBOOKS = "issoucefeedbooks";
    }

    /**
     * Contract for the Labels table
     */
    public static final class Labels implements BaseColumns, LabelsColumns {

        // This class cannot be instantiated
        private Labels() {
        }

        /**
         * Must equal the literal "labels" segment in CONTENT_URI below.
         */
        public static final String PATH = "labels";

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri
                .parse("content://" + AUTHORITY + "/labels");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of
         * labels.
         */
        public static final String CONTENT_TYPE = DIR_TYPE_PREFIX + ".labels";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * label.
         */
        public static final String CONTENT_ITEM_TYPE = ITEM_TYPE_PREFIX
                + ".label";

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "name ASC";

        /**
         * A sort order using the name field
         */
        public static final String NAME_SORT_ORDER = "name ASC";
    }

    /**
     * Label table - column definitions
     */
    public interface LabelsColumns {

        /**
         * The name of the label. 
         * <P>Type: TEXT</P>
         */
        public static final String NAME = "name";
    }

    /**
     * Contract for the Collections table
     */
    public static final class Collections implements BaseColumns,
            CollectionsColumns {

        // This class cannot be instantiated
        private Collections() {
        }

        /**
         * Must equal the literal "collections" segment in CONTENT_URI below.
         */
        public static final String PATH = "collections";

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri
                .parse("content://" + AUTHORITY + "/collections");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of
         * collections.
         */
        public static final String CONTENT_TYPE = DIR_TYPE_PREFIX
                + ".collections";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * collection.
         */
        public static final String CONTENT_ITEM_TYPE = ITEM_TYPE_PREFIX
                + ".collection";

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "name ASC";

        /**
         * A sort order using the name field
         */
        public static final String NAME_SORT_ORDER = "name ASC";
    }

    /**
     * Collection table - column definitions
     */
    public interface CollectionsColumns {

        /**
         * The name of the collection. 
         * <P>Type: TEXT</P>
         */
        public static final String NAME = "name";

        /**
         * A description of the collection. 
         * <P>Type: TEXT</P>
         */
        public static final String NOTE = "note";
    }

    /**
     * Contract for the LabelAssociations table
     */
    public static final class LabelAssociations implements BaseColumns,
            LabelAssociationsColumns {

        // This class cannot be instantiated
        private LabelAssociations() {
        }

        /**
         * Must equal the literal "labelassociations" segment in CONTENT_URI below.
         */
        public static final String PATH = "labelassociations";

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri
                .parse("content://" + AUTHORITY + "/labelassociations");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of label
         * associations.
         */
        public static final String CONTENT_TYPE = DIR_TYPE_PREFIX
                + ".labelassociations";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * label association.
         */
        public static final String CONTENT_ITEM_TYPE = ITEM_TYPE_PREFIX
                + ".labelassociation";

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = LabelAssociationsColumns.BOOK_ID
                + " ASC, " + LabelAssociationsColumns.LABEL_ID + " ASC";
    }

    /**
     * Contract for the CollectionAssociations table
     */
    public static final class CollectionAssociations implements BaseColumns,
            CollectionAssociationsColumns {

        // This class cannot be instantiated
        private CollectionAssociations() {
        }

        /**
         * Must equal the literal "collectionassociations" segment in CONTENT_URI below.
         */
        public static final String PATH = "collectionassociations";

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri
                .parse("content://" + AUTHORITY + "/collectionassociations");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of
         * collection associations.
         */
        public static final String CONTENT_TYPE = DIR_TYPE_PREFIX
                + ".collectionassociations";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * collection association.
         */
        public static final String CONTENT_ITEM_TYPE = ITEM_TYPE_PREFIX
                + ".collectionassociation";

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = CollectionAssociationsColumns.BOOK_ID
                + " ASC, " + CollectionAssociationsColumns.COLLECTION_ID + " ASC";
    }

    /**
     * LabelAssociations table - column definitions
     */
    public interface LabelAssociationsColumns {

        /**
         * The ID of the label belonging to the book. 
         * <P>Type: INTEGER</P>
         */
        public static final String LABEL_ID = "label_id";

        /**
         * The ID of the book belonging to the label. 
         * <P>Type: INTEGER</P>
         */
        public static final String BOOK_ID = "book_id";
    }

    /**
     * CollectionAssociations table - column definitions
     */
    public interface CollectionAssociationsColumns {

        /**
         * The ID of the collection belonging to the book. 
         * <P>Type: INTEGER</P>
         */
        public static final String COLLECTION_ID = "collection_id";

        /**
         * The ID of the book belonging to the collection. 
         * <P>Type: INTEGER</P>
         */
        public static final String BOOK_ID = "book_id";
    }

    /**
     * Contract for the Authors table
     */
    public static final class Authors {
        // This class cannot be instantiated
        private Authors() {
        }

        /**
         * Authors implements neither BaseColumns nor a column interface. Its rows are addressed by
         * name in the path, as getUriBooksFromAuthor shows, not by _ID.
         */
        public static final String PATH = "authors";

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri
                .parse("content://" + AUTHORITY + "/authors");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of
         * authors.
         */
        public static final String CONTENT_TYPE = DIR_TYPE_PREFIX + ".authors";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * author.
         */
        public static final String CONTENT_ITEM_TYPE = ITEM_TYPE_PREFIX
                + ".author";
    }

    /**
     * Contract class for the Bookmarks table.
     */
    public static final class Bookmarks implements BaseColumns, BookmarksColumns {
        /**
         * Here CONTENT_URI is built from PATH, so the two cannot drift apart as they can in the
         * other contracts.
         */
        public static final String PATH = "bookmarks";

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri
                .parse("content://" + AUTHORITY + "/" + PATH);

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of bookmarks.
         */
        public static final String CONTENT_TYPE = DIR_TYPE_PREFIX + ".bookmarks";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single bookmark.
         */
        public static final String CONTENT_ITEM_TYPE = ITEM_TYPE_PREFIX
                + ".bookmark";

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "modified_date DESC";
        
        /**
         * Orders bookmarks by place: spine_index first, then position among rows with the same
         * spine_index.
         */
        public static final String POSITION_SORT_ORDER = "spine_index ASC, position ASC";

        /**
         * A sort order using the modified date field
         */
        public static final String MODIFIED_DATE_SORT_ORDER = DEFAULT_SORT_ORDER;
        
        // This class cannot be instantiated
        private Bookmarks() {
        }
        
    }
    
    /**
     * Bookmarks table - column definitions
     */
    public interface BookmarksColumns {
        /**
         * The sort orders in Bookmarks spell spine_index, position and modified_date as literals,
         * so renaming any of these columns needs a matching edit there.
         */
        public static final String TITLE = "title";
        public static final String ISBOOKMARK = "isbookmark";
        public static final String NOTE = "note";
        /**
         * This is the same column name, book_id, that LabelAssociationsColumns and
         * CollectionAssociationsColumns use.
         */
        public static final String BOOK_ID = "book_id";
        public static final String SPINE_INDEX = "spine_index";
        public static final String POSITION = "position";
        public static final String CHAPTER = "chapter";
        public static final String CREATED_DATE = "created_date";
        public static final String MODIFIED_DATE = "modified_date";
    }
}

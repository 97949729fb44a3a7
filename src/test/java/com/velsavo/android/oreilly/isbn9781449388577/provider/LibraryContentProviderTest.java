/*
 * Exercises the Library content provider through the application's ContentResolver, covering
 * books, labels, collections, authors and bookmarks, plus URIs it must reject. Tests build rows
 * with insert, which returns the new row's id, and read results back with column, which lists one
 * column in cursor order so the asserts also check sorting. Labels and collections share one
 * scenario in associate, which gets its URIs as functions of a book or group id. Ids taken from
 * insert are what later item URIs, selections and association rows are built from.
 */
package com.velsavo.android.oreilly.isbn9781449388577.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.velsavo.android.oreilly.isbn9781449388577.provider.Library.Authors;
import com.velsavo.android.oreilly.isbn9781449388577.provider.Library.Bookmarks;
import com.velsavo.android.oreilly.isbn9781449388577.provider.Library.Books;
import com.velsavo.android.oreilly.isbn9781449388577.provider.Library.CollectionAssociations;
import com.velsavo.android.oreilly.isbn9781449388577.provider.Library.Collections;
import com.velsavo.android.oreilly.isbn9781449388577.provider.Library.LabelAssociations;
import com.velsavo.android.oreilly.isbn9781449388577.provider.Library.Labels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.LongFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void booksAreListedSortedSelectedAndDeleted() {
        long moby = insert(Books.CONTENT_URI, Books.TITLE, "Moby Dick", Books.AUTHOR, "Melville", Books.RATING, "3");
        insert(Books.CONTENT_URI, Books.TITLE, "Emma", Books.AUTHOR, "Austen", Books.RATING, "2");
        insert(Books.CONTENT_URI, Books.TITLE, "Walden", Books.AUTHOR, "Thoreau", Books.RATING, "1");

        // With no sort order the titles come back alphabetically, not in the insertion order Moby
        // Dick, Emma, Walden.
        assertEquals(Arrays.asList("Emma", "Moby Dick", "Walden"), column(Books.CONTENT_URI, Books.TITLE, null, null));
        // Ratings 3, 2 and 1 come back highest first under RATING_SORT_ORDER.
        assertEquals(Arrays.asList("Moby Dick", "Emma", "Walden"),
                column(Books.CONTENT_URI, Books.TITLE, null, Books.RATING_SORT_ORDER));

        ContentValues current = new ContentValues();
        current.put(Books.ISCURRENT, 1);
        // An update through the item URI must touch exactly one row, the one whose id ends the
        // URI.
        assertEquals(1, resolver.update(ContentUris.withAppendedId(Books.CONTENT_URI, moby), current, null, null));
        // CURRENT_SELECTION matches only the book whose ISCURRENT was just set to 1.
        assertEquals(Arrays.asList("Moby Dick"), column(Books.CONTENT_URI, Books.TITLE, Books.CURRENT_SELECTION, null));

        assertEquals(1, resolver.delete(ContentUris.withAppendedId(Books.CONTENT_URI, moby), null, null));
        assertEquals(Arrays.asList("Emma", "Walden"), column(Books.CONTENT_URI, Books.TITLE, null, null));
        // The item type is still returned for a deleted row's URI, so getType depends on the URI's
        // shape, not on the row.
        assertEquals(Books.CONTENT_ITEM_TYPE, resolver.getType(ContentUris.withAppendedId(Books.CONTENT_URI, moby)));
    }

    @Test
    public void labelsAreAttachedAndDetached() {
        associate(Labels.CONTENT_URI, LabelAssociations.CONTENT_URI, LabelAssociations.LABEL_ID,
                LabelAssociations.BOOK_ID, Library::getUriLabelsOnBook, Library::getUriLabelsNotOnBook,
                Library::getUriBooksWithLabel, Library::getUriBooksWithoutLabel);
        assertEquals(Labels.CONTENT_TYPE, resolver.getType(Library.getUriLabelsOnBook(1)));
    }

    @Test
    public void collectionsAreAttachedAndDetached() {
        associate(Collections.CONTENT_URI, CollectionAssociations.CONTENT_URI, CollectionAssociations.COLLECTION_ID,
                CollectionAssociations.BOOK_ID, Library::getUriCollectionsOnBook, Library::getUriCollectionsNotOnBook,
                Library::getUriBooksWithCollection, Library::getUriBooksWithoutCollection);
        assertEquals(Books.CONTENT_TYPE, resolver.getType(Library.getUriBooksWithCollection(1)));
    }

    @Test
    public void authorsAndTheirBooks() {
        // The name holds double quotes and a non-ASCII letter, so the author URIs below must carry
        // it intact.
        String quoted = "Anne \"Annie\" Brontë";
        insert(Books.CONTENT_URI, Books.TITLE, "Agnes Grey", Books.AUTHOR, quoted);
        insert(Books.CONTENT_URI, Books.TITLE, "The Tenant", Books.AUTHOR, quoted);
        insert(Books.CONTENT_URI, Books.TITLE, "Emma", Books.AUTHOR, "Austen");
        // Beowulf has no author. The authors list below holds only two names, so an authorless
        // book adds no author, and the two Brontë books add one.
        insert(Books.CONTENT_URI, Books.TITLE, "Beowulf");

        assertEquals(Arrays.asList(quoted, "Austen"), column(Authors.CONTENT_URI, Books.AUTHOR, null, null));
        assertEquals(Arrays.asList("Agnes Grey", "The Tenant"),
                column(Library.getUriBooksFromAuthor(quoted), Books.TITLE, null, null));
        // The "not from author" list includes Beowulf, so a book with no author counts as not from
        // that author.
        assertEquals(Arrays.asList("Beowulf", "Emma"),
                column(Library.getUriBooksNotFromAuthor(quoted), Books.TITLE, null, null));
        assertEquals(Authors.CONTENT_TYPE, resolver.getType(Authors.CONTENT_URI));
    }

    @Test
    public void bookmarksAreOrderedEditedAndDeleted() {
        long book = insert(Books.CONTENT_URI, Books.TITLE, "Emma");
        String bookId = String.valueOf(book);
        // Bookmarks are inserted out of reading order so that the sort below has work to do.
        insert(Bookmarks.CONTENT_URI, Bookmarks.TITLE, "late", Bookmarks.BOOK_ID, bookId,
                Bookmarks.SPINE_INDEX, "2", Bookmarks.POSITION, "5");
        long middle = insert(Bookmarks.CONTENT_URI, Bookmarks.TITLE, "middle", Bookmarks.BOOK_ID, bookId,
                Bookmarks.SPINE_INDEX, "1", Bookmarks.POSITION, "40");
        insert(Bookmarks.CONTENT_URI, Bookmarks.TITLE, "early", Bookmarks.BOOK_ID, bookId,
                Bookmarks.SPINE_INDEX, "1", Bookmarks.POSITION, "9");
        // The selection is built from the numeric book id, with no selection arguments.
        String ofBook = Bookmarks.BOOK_ID + "=" + book;

        // POSITION_SORT_ORDER sorts by spine index, then position: (1,9), (1,40), (2,5) gives
        // early, middle, late, even though late has the smallest position.
        assertEquals(Arrays.asList("early", "middle", "late"),
                column(Bookmarks.CONTENT_URI, Bookmarks.TITLE, ofBook, Bookmarks.POSITION_SORT_ORDER));

        Uri middleUri = ContentUris.withAppendedId(Bookmarks.CONTENT_URI, middle);
        ContentValues edit = new ContentValues();
        edit.put(Bookmarks.NOTE, "Box Hill");
        assertEquals(1, resolver.update(middleUri, edit, null, null));
        assertEquals(Arrays.asList("Box Hill"), column(middleUri, Bookmarks.NOTE, null, null));

        assertEquals(1, resolver.delete(middleUri, null, null));
        assertEquals(Arrays.asList("early", "late"),
                column(Bookmarks.CONTENT_URI, Bookmarks.TITLE, ofBook, Bookmarks.POSITION_SORT_ORDER));
    }

    @Test
    public void unknownUriThrows() {
        // "shelves" after the books URI matches no pattern the provider knows, so query and
        // getType both throw.
        Uri unknown = Uri.withAppendedPath(Books.CONTENT_URI, "shelves");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.getType(unknown));
        // The labels-on-book URI can be queried, but deleting through it is rejected.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.delete(Library.getUriLabelsOnBook(1), null, null));
    }

    /**
     * Attaches one of two groups (labels or collections) to one of two books and sees each on the
     * side it belongs to, then detaches it. Labels and collections both keep their names in
     * NAME.
     */
    private void associate(Uri groups, Uri associations, String groupColumn, String bookColumn,
            LongFunction<Uri> groupsOnBook, LongFunction<Uri> groupsNotOnBook,
            LongFunction<Uri> booksWithGroup, LongFunction<Uri> booksWithoutGroup) {
        long emma = insert(Books.CONTENT_URI, Books.TITLE, "Emma");
        insert(Books.CONTENT_URI, Books.TITLE, "Walden");
        // Both groups are written and read through Labels.NAME, which also serves collections.
        long favourite = insert(groups, Labels.NAME, "favourite");
        insert(groups, Labels.NAME, "unread");
        // One association row links only "favourite" to Emma, so each of the four lookups below
        // has one row on each side to check.
        long association = insert(associations, groupColumn, String.valueOf(favourite),
                bookColumn, String.valueOf(emma));

        assertEquals(Arrays.asList("favourite"), column(groupsOnBook.apply(emma), Labels.NAME, null, null));
        assertEquals(Arrays.asList("unread"), column(groupsNotOnBook.apply(emma), Labels.NAME, null, null));
        // Books carrying the group are read by _ID, which column returns as a string, so it is
        // compared with the id from insert.
        assertEquals(Arrays.asList(String.valueOf(emma)),
                column(booksWithGroup.apply(favourite), BaseColumns._ID, null, null));
        assertEquals(Arrays.asList("Walden"), column(booksWithoutGroup.apply(favourite), Books.TITLE, null, null));

        // Deleting the association by its own id detaches the group but keeps the group and the
        // book, so Emma moves to the "without" list.
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(associations, association), null, null));
        assertEquals(Arrays.asList(), column(groupsOnBook.apply(emma), Labels.NAME, null, null));
        assertEquals(Arrays.asList("Emma", "Walden"),
                column(booksWithoutGroup.apply(favourite), Books.TITLE, null, null));
    }

    /**
     * Takes arguments as column, value pairs, all stored as strings; an odd count indexes past the
     * end and throws ArrayIndexOutOfBoundsException.
     */
    private long insert(Uri uri, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        // parseId reads the id from the last path segment of the URI that insert returns.
        return ContentUris.parseId(resolver.insert(uri, values));
    }

    private List<String> column(Uri uri, String column, String selection, String sortOrder) {
        List<String> values = new ArrayList<>();
        // The projection holds just the asked-for column, so it is read at index 0, and
        // try-with-resources closes the cursor even when an assert fails.
        try (Cursor cursor = resolver.query(uri, new String[] { column }, selection, null, sortOrder)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }
}

/*
 * Exercises CatalogContentProvider through CatalogContentProviderUtilities and the application's
 * ContentResolver under Robolectric. The tests cover create, read, edit, delete, listing and MIME
 * types. The create helper turns the returned row URI into the id that every later helper call
 * takes, and count lists the whole table to check how many rows exist.
 */
package com.velsavo.android.oreilly.isbn9781449388577.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import com.velsavo.android.oreilly.isbn9781449388577.provider.Catalog.CatalogEntries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatalogContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private long create(String title, String url, String description) {
        // parseId reads the trailing id that the provider's insert appends to
        // CatalogEntries.CONTENT_URI.
        return ContentUris.parseId(CatalogContentProviderUtilities.createCatalogEntry(resolver, title, url, description));
    }

    @Test
    public void createdEntriesAreReadBack() {
        long first = create("Classics", "http://localhost/classics", "Old books");
        // A null description is accepted and reads back as null below.
        long second = create("Poetry", "http://localhost/poetry", null);

        assertEquals("Classics", CatalogContentProviderUtilities.getCatalogEntryTitle(resolver, first));
        assertEquals("http://localhost/classics", CatalogContentProviderUtilities.getCatalogEntryUrl(resolver, first));
        assertEquals("Old books", CatalogContentProviderUtilities.getCatalogEntryDescription(resolver, first));
        assertEquals("Poetry", CatalogContentProviderUtilities.getCatalogEntryTitle(resolver, second));
        assertNull(CatalogContentProviderUtilities.getCatalogEntryDescription(resolver, second));

        // A null title is expected to be refused with a null URI and no new row, so the count
        // stays at the two entries created above.
        assertNull(CatalogContentProviderUtilities.createCatalogEntry(resolver, null, "http://localhost/x", null));
        assertEquals(2, count());
    }

    @Test
    public void editsChangeOnlyWhatTheyAllow() {
        long id = create("Classics", "http://localhost/classics", "Old books");

        // A null description here is expected to keep the stored one, while the title and URL are
        // replaced.
        CatalogContentProviderUtilities.editCatalogEntry(resolver, id, "Novels", "http://localhost/novels", null);
        assertEquals("Novels", CatalogContentProviderUtilities.getCatalogEntryTitle(resolver, id));
        assertEquals("http://localhost/novels", CatalogContentProviderUtilities.getCatalogEntryUrl(resolver, id));
        assertEquals("Old books", CatalogContentProviderUtilities.getCatalogEntryDescription(resolver, id));

        CatalogContentProviderUtilities.editCatalogEntryTitle(resolver, id, "Tales");
        CatalogContentProviderUtilities.editCatalogEntryUrl(resolver, id, "http://localhost/tales");
        CatalogContentProviderUtilities.editCatalogEntryDescription(resolver, id, "Short ones");
        assertEquals("Tales", CatalogContentProviderUtilities.getCatalogEntryTitle(resolver, id));
        assertEquals("http://localhost/tales", CatalogContentProviderUtilities.getCatalogEntryUrl(resolver, id));
        assertEquals("Short ones", CatalogContentProviderUtilities.getCatalogEntryDescription(resolver, id));

        // An empty title is expected to reject this whole edit, so even the description "x" is not
        // written. Empty title or URL edits on their own are likewise expected to change nothing,
        // as the checks below show.
        CatalogContentProviderUtilities.editCatalogEntry(resolver, id, "", "http://localhost/none", "x");
        CatalogContentProviderUtilities.editCatalogEntryTitle(resolver, id, "");
        CatalogContentProviderUtilities.editCatalogEntryUrl(resolver, id, "");
        assertEquals("Tales", CatalogContentProviderUtilities.getCatalogEntryTitle(resolver, id));
        assertEquals("http://localhost/tales", CatalogContentProviderUtilities.getCatalogEntryUrl(resolver, id));
        assertEquals("Short ones", CatalogContentProviderUtilities.getCatalogEntryDescription(resolver, id));
    }

    @Test
    public void deletedEntryReadsNull() {
        long kept = create("Classics", "http://localhost/classics", null);
        long deleted = create("Poetry", "http://localhost/poetry", null);

        CatalogContentProviderUtilities.deleteCatalogEntry(resolver, deleted);

        // Reading a deleted id is expected to give null rather than throw.
        assertNull(CatalogContentProviderUtilities.getCatalogEntryTitle(resolver, deleted));
        assertEquals("Classics", CatalogContentProviderUtilities.getCatalogEntryTitle(resolver, kept));
    }

    @Test
    public void entriesAreListedWithTheirTypes() {
        long id = create("Classics", "http://localhost/classics", null);
        create("Poetry", "http://localhost/poetry", null);

        assertEquals(2, count());
        // The table URI and a row URI report the two MIME types that the provider's matcher tells
        // apart.
        assertEquals(CatalogEntries.CONTENT_TYPE, resolver.getType(CatalogEntries.CONTENT_URI));
        assertEquals(CatalogEntries.CONTENT_ITEM_TYPE,
                resolver.getType(ContentUris.withAppendedId(CatalogEntries.CONTENT_URI, id)));
    }

    private int count() {
        // count compares against the rows the current test created, so it assumes each test starts
        // from an empty table.
        Cursor cursor = resolver.query(CatalogEntries.CONTENT_URI, null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}

/*
 * Checks under Robolectric that recent queries saved through SearchRecentSuggestions, with the
 * authority and mode BookViewSearchSuggestionsProvider exposes, come back through its suggestion
 * URI filtered by a typed prefix. query sends the prefix as the first selection argument.
 * suggestionCount wraps query to return a row count, treating a null cursor as zero and closing
 * each cursor it gets.
 */
package com.velsavo.android.oreilly.isbn9781449388577.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookViewSearchSuggestionsProviderTest {

    /**
     * Appending SearchManager.SUGGEST_URI_PATH_QUERY forms the path that the search framework
     * queries for suggestions.
     */
    private static final Uri SUGGESTIONS_URI = Uri.parse("content://"
            + BookViewSearchSuggestionsProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);

    /**
     * Queries saved as the app saves them come back as suggestions, filtered by the typed prefix.
     */
    @Test
    public void savedQueryComesBackAsSuggestion() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(context,
                BookViewSearchSuggestionsProvider.AUTHORITY, BookViewSearchSuggestionsProvider.MODE);
        suggestions.saveRecentQuery("moby dick", null);
        suggestions.saveRecentQuery("treasure island", null);

        // saveRecentQuery writes on a background thread: wait for both rows
        for (int tries = 0; tries < 100 && suggestionCount("") < 2; tries++) {
            // This waits at most 100 times 50 ms, about five seconds. A timeout does not fail here
            // but falls through to the assertions below.
            Thread.sleep(50);
        }

        Cursor cursor = query("mo");
        assertNotNull(cursor);
        try {
            // Only one of the two saved queries starts with "mo".
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("moby dick",
                    cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_QUERY)));
        } finally {
            cursor.close();
        }
    }

    private static Cursor query(String prefix) {
        return RuntimeEnvironment.getApplication().getContentResolver()
                .query(SUGGESTIONS_URI, null, null, new String[] { prefix }, null);
    }

    private static int suggestionCount(String prefix) {
        Cursor cursor = query(prefix);
        // Treating a null cursor as zero keeps the wait loop polling instead of throwing.
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}

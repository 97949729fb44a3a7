/*
 * Keeps recent search queries as suggestions under a fixed authority, using the framework's
 * recent-suggestions provider.
 */
package com.velsavo.android.oreilly.isbn9781449388577.provider;

import android.content.SearchRecentSuggestionsProvider;

public class BookViewSearchSuggestionsProvider extends
        SearchRecentSuggestionsProvider {

    public final static String AUTHORITY = "com.velsavo.android.oreilly.isbn9781449388577.provider.BookViewSearchSuggestions";

    public final static int MODE = DATABASE_MODE_QUERIES;

    public BookViewSearchSuggestionsProvider() {

        // setupSuggestions must run in the constructor, before the framework starts querying the
        // provider.
        setupSuggestions(AUTHORITY, MODE);

    }
}

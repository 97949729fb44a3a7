package com.velsavo.android.oreilly.isbn9781449388577.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Catalog content provider schema definition.
 * 
 */
public class Catalog {

    // This utility class cannot be instantiated
    private Catalog() {
        // Empty
    };

    /**
     * Authority of the catalog provider. CatalogEntries.CONTENT_URI is built from it, so it must
     * match the authority the provider is registered under.
     */
    public static final String AUTHORITY = "com.velsavo.android.oreilly.isbn9781449388577.provider.catalog";

    /**
     * These prefixes include ".catalog", so CatalogEntries.CONTENT_TYPE becomes
     * vnd.android.cursor.dir/vnd.velsavo.catalog.catalogEntries and stays distinct from the library
     * provider's types.
     */
    public static final String ITEM_TYPE_PREFIX = "vnd.android.cursor.item/vnd.velsavo.catalog";
    public static final String DIR_TYPE_PREFIX = "vnd.android.cursor.dir/vnd.velsavo.catalog";

    /**
     * CatalogEntry table contract
     */
    public static final class CatalogEntries implements BaseColumns,
            CatalogEntriesColumns {

        // This class cannot be instantiated
        private CatalogEntries() {
        }

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/catalogEntries");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of
         * catalog entries.
         */
        public static final String CONTENT_TYPE = DIR_TYPE_PREFIX
                + ".catalogEntries";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * catalog entry.
         */
        public static final String CONTENT_ITEM_TYPE = ITEM_TYPE_PREFIX
                + ".catalogEntries";

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = null;

        /**
         * Must equal the segment in CONTENT_URI, which spells it out as a literal instead of using
         * PATH.
         */
        public static final String PATH = "catalogEntries";

        /**
         * Type of catalog feed - OPDS or HTML
         */
        public static final int TYPE_OPDS = 0;
        /**
         * TYPE_OPDS and TYPE_HTML are the only values defined for CatalogEntriesColumns.TYPE.
         */
        public static final int TYPE_HTML = 1;
    }

    /**
     * Catalog entry table - column definitions
     */
    public interface CatalogEntriesColumns {

        /**
         * Title of the catalog entry
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String TITLE = "title";

        /**
         * URL of the catalog entry linking to its OPDS/HTML page
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String URL = "url";

        /**
         * Description of the catalog entry
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String DESCRIPTION = "description";

        /**
         * Type: whether the catalog entry links to an OPDS (0) or HTML (1)
         * feed.
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String TYPE = "type";
    }
}

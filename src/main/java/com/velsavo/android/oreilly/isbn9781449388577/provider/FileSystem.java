package com.velsavo.android.oreilly.isbn9781449388577.provider;

import android.net.Uri;

public class FileSystem {
    public static final String AUTHORITY = "com.velsavo.android.oreilly.isbn9781449388577.provider.filesystem";
    
    /**
     * Root URI of the filesystem authority, with no path segment.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    
}

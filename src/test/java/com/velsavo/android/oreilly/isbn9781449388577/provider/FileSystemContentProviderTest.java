/*
 * Checks under Robolectric that the file-system provider opens a file named by appending its path
 * to FileSystem.CONTENT_URI and returns its bytes. It also checks that a path with nothing behind
 * it makes openInputStream throw FileNotFoundException.
 */
package com.velsavo.android.oreilly.isbn9781449388577.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileSystemContentProviderTest {

    @Test
    public void fileIsReadByItsPath() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.epub");
        // The file has to exist in the app's files directory before its URI is opened, since the
        // provider reads the real file at that path.
        Files.write(book.toPath(), "chapter one".getBytes(StandardCharsets.UTF_8));

        try (InputStream in = resolver.openInputStream(Uri.withAppendedPath(FileSystem.CONTENT_URI, book.getPath()))) {
            assertEquals("chapter one", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // Adding ".missing" gives a path that was never written, so opening it has to fail.
        Uri missing = Uri.withAppendedPath(FileSystem.CONTENT_URI, book.getPath() + ".missing");
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(missing));
    }
}

/*
 * Walks the provider's catalogue the way a client app would. It queries the authority's root URI
 * for one row per document and prints each row's columns, looked up by name. It then opens that
 * row's uri as application/pdf through the same resolver and prints the length and first line of
 * the bytes. It prints rather than asserts, so it passes whenever no call throws.
 */
package se.zalredex.pdfproviderlib;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start: what a help-center app does with the provider of the sample app in src/test.
 * Run it with: mvn -q test -Dtest=HelpCenterExample
 */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterExample {

    @Test
    public void listAndOpenDocuments() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri catalogue = Uri.parse("content://se.zalredex.pdfproviderlib.provider.pdfproviderlib/");
        // getColumnIndexOrThrow makes a renamed or missing column fail with
        // IllegalArgumentException instead of reading some other column by position.
        try (Cursor cursor = resolver.query(catalogue, null, null, null, null)) {
            while (cursor.moveToNext()) {
                String uri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
                System.out.printf("title=\"%s\" descr=\"%s\" uri=%s type=%d version=%d%n",
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("descr")), uri,
                        cursor.getInt(cursor.getColumnIndexOrThrow("type")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("version")));
                // The descriptor and reader are closed at the end of each row, before the cursor
                // moves on. readLine returns the bytes up to the first line break, decoded as
                // US-ASCII only for display.
                try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(
                        Uri.parse(uri), "application/pdf", null);
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(file.createInputStream(), "US-ASCII"))) {
                    System.out.printf("  opened %d bytes, first line: %s%n", file.getLength(),
                            reader.readLine());
                }
            }
        }
    }
}

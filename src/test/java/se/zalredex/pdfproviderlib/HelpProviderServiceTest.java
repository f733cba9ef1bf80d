/*
 * Exercises the sample app's provider through a ContentResolver, as another app would. catalogue()
 * queries the root URI, checks the five column names and their order, and stores each row as one
 * pipe-joined string keyed by file name, so whole catalogues compare in a single assertEquals. The
 * tests cover the listed rows with their fallback values, the bytes served for a file, a missing
 * file, the MIME type, and insert, update and delete doing nothing. They also check that
 * getLocalAssets yields the same rows as the query.
 */
package se.zalredex.pdfproviderlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;

/** Reaches the provider of the sample app in src/test as a client app does. */
@RunWith(RobolectricTestRunner.class)
public class HelpProviderServiceTest {

    private static final String BASE =
            "content://se.zalredex.pdfproviderlib.provider.pdfproviderlib/";

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * String concatenation turns null into "null", so a null title differs from an empty one. For
     * example, row("", "", "u", 0, -1) gives "||u|0|-1".
     */
    private static String row(Object title, Object descr, String uri, int type, int version) {
        return title + "|" + descr + "|" + uri + "|" + type + "|" + version;
    }

    /** The catalogue's rows by file name. */
    private Map<String, String> catalogue() {
        // Keys are sorted by file name, so a failing comparison lists both maps in the same order;
        // a repeated file name would keep only the later row.
        Map<String, String> rows = new TreeMap<>();
        try (Cursor cursor = resolver.query(Uri.parse(BASE), null, null, null, null)) {
            assertArrayEquals(new String[] { "title", "descr", "uri", "type", "version" },
                    cursor.getColumnNames());
            while (cursor.moveToNext()) {
                // Columns are read by index, which relies on the order asserted just above.
                // getLastPathSegment of BASE + "guide.pdf" gives "guide.pdf".
                String uri = cursor.getString(2);
                rows.put(Uri.parse(uri).getLastPathSegment(), row(cursor.getString(0),
                        cursor.getString(1), uri, cursor.getInt(3), cursor.getInt(4)));
            }
        }
        return rows;
    }

    @Test
    public void queryListsEachPdfOfTheLocaleFolderWithItsResourcesOrFallbacks() {
        Map<String, String> expected = new TreeMap<>();
        expected.put("guide.pdf", row("User guide", "How to get started", BASE + "guide.pdf",
                HelpCenterDocument.Type.USER_MANUAL, 3));
        // faq.pdf expects an empty title and description, UNKNOWN type and version -1, the values
        // the test name calls fallbacks.
        expected.put("faq.pdf", row("", "", BASE + "faq.pdf", HelpCenterDocument.Type.UNKNOWN, -1));
        // notes.txt has no ".pdf" and is left out.
        assertEquals(expected, catalogue());
    }

    @Test
    public void openGivesTheBytesOfTheLocaleAsset() throws Exception {
        try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(
                Uri.parse(BASE + "guide.pdf"), "application/pdf", null)) {
            // The expected bytes come from the en folder on disk, so this passes only when the
            // provider serves that locale folder.
            assertArrayEquals(Files.readAllBytes(Paths.get("src/test/assets/en/guide.pdf")),
                    file.createInputStream().readAllBytes());
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void uriNamingNoAssetThrowsFileNotFound() throws Exception {
        resolver.openTypedAssetFileDescriptor(Uri.parse(BASE + "missing.pdf"), "application/pdf",
                null);
    }

    @Test
    public void typeIsPdfAndWritesAreRefused() {
        Uri uri = Uri.parse(BASE + "guide.pdf");
        // Writes are refused without throwing: insert gives null, and update and delete report
        // zero rows.
        assertEquals("application/pdf", resolver.getType(uri));
        assertNull(resolver.insert(uri, new ContentValues()));
        assertEquals(0, resolver.update(uri, new ContentValues(), null, null));
        assertEquals(0, resolver.delete(uri, null, null));
    }

    @Test
    public void localAssetsAreTheCatalogue() {
        Map<String, String> local = new TreeMap<>();
        for (HelpCenterDocument doc : HelpProviderService.getLocalAssets(context)) {
            local.put(Uri.parse(doc.uri).getLastPathSegment(),
                    row(doc.title, doc.description, doc.uri, doc.type, doc.version));
        }
        // Both sides are keyed by file name, so this checks the same set of documents with equal
        // fields, whatever order either source lists them in.
        assertEquals(catalogue(), local);
    }
}

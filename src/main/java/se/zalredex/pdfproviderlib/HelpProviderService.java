/*
 * Serves PDF help documents bundled in the host app's assets through a read-only content provider.
 * The documents sit in an asset folder named by the app's "locale" string resource. getLocalAssets
 * lists that folder and builds each document's metadata from string and integer resources keyed by
 * the file name. query returns that list as a cursor, and openTypedAssetFile opens a file from the
 * same folder.
 */
package se.zalredex.pdfproviderlib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class HelpProviderService extends ContentProvider {

    private static final String LOG_TAG = HelpProviderService.class.getSimpleName();
    private static final String CONTENT_URI_PREFIX = "content://se.zalredex.pdfproviderlib.provider.";
    private static final String LOCALE = "locale";
    private static final String STRING = "string";
    private static final String INTEGER = "integer";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        AssetFileDescriptor assetFileDescriptor;
        AssetManager assetManager = getContext().getAssets();
        if (assetManager != null) {
            try {
                int localeID = getContext().getResources().getIdentifier(LOCALE, STRING,
                        getContext().getPackageName());
                if (localeID == 0) {
                    throw new IOException("Provider app does not contain \"locale\" string");
                }
                // Only the URI's last path segment is used: with locale en, .../demo/manual.pdf
                // opens en/manual.pdf.
                String localePrefix = getContext().getResources().getString(localeID) + "/";
                assetFileDescriptor = assetManager.openFd(localePrefix +
                        uri.getLastPathSegment());
            } catch (IOException e) {
                Log.e(LOG_TAG, "Error while opening asset", e);
                // initCause keeps the original IOException attached, because FileNotFoundException
                // has no constructor that takes a cause.
                throw (FileNotFoundException) new FileNotFoundException(e.getMessage()).initCause(e);
            }
        } else {
            Log.e(LOG_TAG, "Error while opening asset");
            throw new FileNotFoundException("Error while opening asset");
        }
        // A missing AssetManager or "locale" string, or a failed open, is logged and thrown as
        // FileNotFoundException.
        return assetFileDescriptor;
    }

    public static ArrayList<HelpCenterDocument> getLocalAssets(Context context) {
        // A package name without dots yields the whole name as appName.
        String[] splitPackageName = context.getPackageName().split("\\.");
        final String appName = splitPackageName[splitPackageName.length - 1];
        ArrayList<HelpCenterDocument> docs = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(
                    getString(context, LOCALE, ""));
            if (names != null) {
                for (String name : names) {
                    // The check is contains, not endsWith, so a name such as guide.pdf.bak is also
                    // included.
                    if (name.contains(".pdf")) {
                        final HelpCenterDocument doc = new HelpCenterDocument();
                        // The full file name, extension included, is the key for the title;
                        // missing keys fall back to empty text, UNKNOWN type and version -1.
                        doc.title = getString(context, name, "");
                        doc.description = getString(context, name + ".description", "");
                        doc.uri = Uri.parse(CONTENT_URI_PREFIX + appName + "/" + name).toString();
                        doc.type = getInt(context, name + ".type", HelpCenterDocument.Type.UNKNOWN);
                        doc.version = getInt(context, name + ".version", -1);
                        docs.add(doc);
                    }
                }
            }
        } catch (IOException e) {
            // Only list can throw here, and it does so before any document is added, so the list
            // comes back empty.
            Log.e(LOG_TAG, "Error while reading local assets", e);
        }
        return docs;
    }

    /**
     * Looks up a string resource by name in the calling package's resources. When none exists, it
     * logs at info level and returns def.
     */
    private static String getString(Context context, String identifier, String def) {
        String string = def;
        int resId =
                context.getResources().getIdentifier(identifier, STRING, context.getPackageName());
        if (resId == 0) {
            Log.i(LOG_TAG, String.format("Provider app does not contain \"%s\" string", identifier));
        } else {
            string = context.getResources().getString(resId);
        }
        return string;
    }

    private static int getInt(Context context, String identifier, int def) {
        int value = def;
        int resId = context.getResources()
                .getIdentifier(identifier, INTEGER, context.getPackageName());
        if (resId == 0) {
            Log.i(LOG_TAG,
                    String.format("Provider app does not contain \"%s\" integer", identifier));
        } else {
            value = context.getResources().getInteger(resId);
        }
        return value;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The cursor is rebuilt from resources on every call. Projection, selection and sort order
        // are ignored.
        ArrayList<HelpCenterDocument> assets = getLocalAssets(getContext());
        // Row values must follow this column order; the description column is named descr.
        MatrixCursor cursor =
                new MatrixCursor(new String[] { "title", "descr", "uri", "type", "version" },
                        assets.size());
        for (HelpCenterDocument doc : assets) {
            cursor.addRow(new Object[] {
                    doc.title, doc.description, doc.uri, doc.type, doc.version });
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "application/pdf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Writes are not supported: insert returns null, and delete and update report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection,
            String[] selectionArgs) {
        return 0;
    }
}

/*
 * Serves local files through content URIs so code that reads documents can be exercised without
 * the system's document picker. serve appends each file's absolute path, display name and MIME
 * type to a list and returns a URI ending in that entry's index. query, getType and openFile parse
 * the index back from the URI's last segment to find the entry. Entries are never removed, so a
 * returned URI keeps resolving for the provider's lifetime; insert, delete and update throw.
 */
package app.documentimport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Plays the system's document provider: serves files as content URIs with a display name and type. */
public class DocumentProvider extends ContentProvider {
    public static final String AUTHORITY = "app.documentimport.test.documents";
    /**
     * Each entry is {absolute path, display name, MIME type}; the copy-on-write list lets a lookup
     * read a stable snapshot while another serve appends.
     */
    private final List<String[]> documents = new CopyOnWriteArrayList<>();

    /** Serves the file under the display name and MIME type; the URI itself names neither. */
    public Uri serve(File file, String displayName, String mimeType) {
        documents.add(new String[] {file.getAbsolutePath(), displayName, mimeType});
        return Uri.parse("content://" + AUTHORITY + "/document/" + (documents.size() - 1));
    }

    private String[] document(Uri uri) {
        // A last segment that is not a number throws NumberFormatException, and an unknown index
        // throws IndexOutOfBoundsException.
        return documents.get(Integer.parseInt(uri.getLastPathSegment()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] document = document(uri);
        // These are the OpenableColumns display-name and size columns; the projection is ignored,
        // so both come back every time.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name", "_size"});
        // The size is read now, not at serve time, so it tracks later changes to the file, and
        // File.length gives 0 for a missing file.
        cursor.addRow(new Object[] {document[1], new File(document[0]).length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return document(uri)[2];
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested mode is ignored and the file always opens read-only; a missing file throws
        // FileNotFoundException.
        return ParcelFileDescriptor.open(new File(document(uri)[0]), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}

// Stand-in for the system's documents provider (SAF): a document tree kept as plain files.
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.ParcelableException;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A document id is a path under root; a directory's documents may be created in it. Answers the
 * query, openFile and the createDocument / deleteDocument calls that DocumentsContract makes.
 */
public final class FileDocumentsProvider extends ContentProvider {
    public File root;

    @Override
    public boolean onCreate() {
        root = new File(getContext().getCacheDir(), "documents");
        return root.mkdirs() || root.isDirectory();
    }

    public File file(Uri uri) {
        return new File(root, DocumentsContract.getDocumentId(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = file(uri);
        MatrixCursor cursor = new MatrixCursor(projection);
        if (!file.exists()) return cursor;
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (projection[i]) {
                case Document.COLUMN_DISPLAY_NAME: row[i] = file.getName(); break;
                case Document.COLUMN_FLAGS: row[i] = file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_WRITE; break;
                case Document.COLUMN_SIZE: row[i] = file.length(); break;
                default: row[i] = null;
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    /** "android:createDocument" makes an empty file in the parent directory; "android:deleteDocument" removes one. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri uri = extras.getParcelable("uri");
        Bundle out = new Bundle();
        if (method.equals("android:createDocument")) {
            // As the system's provider: a "/" becomes "_", so the document stays in its folder, and
            // a name in use gets a free "name (n).ext".
            File parent = file(uri);
            if (!parent.isDirectory()) throw new ParcelableException(new FileNotFoundException("Missing parent " + uri));
            String name = extras.getString(Document.COLUMN_DISPLAY_NAME).replace('/', '_');
            int dot = name.lastIndexOf('.');
            if (dot <= 0) dot = name.length();
            File created = new File(parent, name);
            for (int n = 1; created.exists(); n++) {
                created = new File(parent, name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
            }
            String id = DocumentsContract.getDocumentId(uri) + "/" + created.getName();
            try {
                created.createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, id));
        } else if (method.equals("android:deleteDocument")) {
            file(uri).delete();
        }
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

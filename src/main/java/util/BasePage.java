package util;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import app.util.FileUtil;

import java.io.IOException;

/**
 * Storage-access helper of the export screens.
 */
public final class BasePage {

    /**
     * Creates a document named name (of type mime) in the folder tree granted by the user and
     * writes the file at path into it.
     */
    public static void copyToFolder(Context context, Uri tree, String name, String path, String mime) throws IOException {
        Uri folder = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree));
        Uri document = DocumentsContract.createDocument(context.getContentResolver(), folder, mime, name);
        if (document == null) {
            throw new IOException("Cannot create " + name + " in " + tree);
        }
        FileUtil.copyFileToUri(context, document, path);
    }
}

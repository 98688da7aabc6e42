/*
 * Copies data between plain files and content URIs opened through the ContentResolver, and parses
 * two kinds of URI. Each copy opens its input and output, and closes the one already open if the
 * other fails to open. It then copies in fixed-size chunks and closes both in a finally block.
 * copyFile uses a 1 KB buffer, and the two URI variants use buffered streams with 8 KB.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {

    /**
     * If the source file is missing, this returns without error and writes nothing. An existing
     * dstFile is truncated and overwritten.
     */
    public static void copyFile(File dstFile, String srcPath) throws IOException {
        File srcFile = new File(srcPath);
        if (srcFile.exists()) {
            InputStream in = new FileInputStream(srcFile);
            OutputStream out;
            try {
                out = new FileOutputStream(dstFile);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                int read;
                byte[] buffer = new byte[1024];
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } finally {
                out.close();
                in.close();
            }
        }
    }

    public static void copyUriToFile(Context context, Uri sourceUri, String targetPath) throws IOException {
        // The ContentResolver opens the source URI. FileOutputStream creates or truncates the file
        // at targetPath.
        InputStream in = context.getContentResolver().openInputStream(sourceUri);
        OutputStream out;
        try {
            out = new BufferedOutputStream(new FileOutputStream(targetPath));
        } catch (IOException e) {
            if (in != null) {
                in.close();
            }
            throw e;
        }
        BufferedInputStream buffered = new BufferedInputStream(in);
        int read;
        byte[] buffer = new byte[8192];
        try {
            while ((read = buffered.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
            out.close();
            buffered.close();
        } finally {
            buffered.close();
            out.close();
        }
    }

    public static void copyFileToUri(Context context, Uri targetUri, String sourcePath) throws IOException {
        OutputStream out = context.getContentResolver().openOutputStream(targetUri);
        InputStream in;
        try {
            in = new FileInputStream(sourcePath);
        } catch (IOException e) {
            if (out != null) {
                out.close();
            }
            throw e;
        }
        BufferedInputStream buffered = new BufferedInputStream(in);
        int read;
        BufferedOutputStream outStream = new BufferedOutputStream(out);
        byte[] buffer = new byte[8192];
        try {
            while ((read = buffered.read(buffer)) > 0) {
                outStream.write(buffer, 0, read);
            }
            outStream.flush();
            outStream.close();
            buffered.close();
        } finally {
            buffered.close();
            outStream.close();
        }
    }

    /**
     * Get the file extension from a document from the storage access framework
     */
    public static String getFileExtension(Context context, Uri uri) {
        String extension;
        // A content URI gets its extension from the provider's MIME type, for example image/jpeg
        // to jpg. Any other scheme takes it from the file name in the path. MimeTypeMap returns
        // null when it knows no mapping.
        if (uri.getScheme().equals("content")) {
            String type = context.getContentResolver().getType(uri);
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        } else {
            String pathFileName = Uri.fromFile(new File(uri.getPath())).toString();
            extension = MimeTypeMap.getFileExtensionFromUrl(pathFileName);
        }
        return extension;
    }

    public static String getTreeDocumentId(String treeUri) {
        if (!TextUtils.isEmpty(treeUri)) {
            // Everything after the first "tree/" is URL-decoded, so a URI ending in
            // tree/primary%3ADocs gives primary:Docs. If "tree/" is absent, indexOf gives -1 and
            // the substring starts at index 4.
            String base64 = Uri.decode(treeUri.substring(treeUri.indexOf("tree/") + 5));
            return base64;
        } else {
            return "";
        }
    }

}

// Stand-in for Google Drive (the Drive REST API v3 client, as the app's drive.DriveServiceHelper
// uses it). Each account's "Drive" is a folder under the app's files dir (files/drive/<account>):
// a Drive folder is a directory, its id is the directory's path, and an upload copies the file
// there, so a backup made through it is a real copy that can be restored.
package drive;

import android.accounts.Account;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DriveServiceHelper {
    private final File root;

    public DriveServiceHelper(Context context, Account account) {
        root = new File(new File(context.getFilesDir(), "drive"), account.name);
    }

    /** The id of the folder with this name, or null if there is none. */
    public String findFolderId(String name) {
        File folder = new File(root, name);
        return folder.isDirectory() ? folder.getPath() : null;
    }

    public String createFolder(String name) throws IOException {
        File folder = new File(root, name);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Couldn't create folder " + name);
        }
        return folder.getPath();
    }

    /** Copies the local file into the folder under the given name, replacing a file of that name. */
    public void uploadFile(String localPath, String name, String folderId) throws IOException {
        File target = new File(folderId, name);
        File partial = new File(folderId, name + ".part");
        try (InputStream in = new FileInputStream(localPath); OutputStream out = new FileOutputStream(partial)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        if (!partial.renameTo(target)) {
            partial.delete();
            throw new IOException("Couldn't write " + target);
        }
    }
}

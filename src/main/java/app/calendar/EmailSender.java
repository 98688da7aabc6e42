package app.calendar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import com.dormevo.lite.renbebex.R;

/**
 * Starts the outside apps the screens hand work to: e-mail, browser, store page and the document
 * picker.
 */
public final class EmailSender {

    /**
     * Opens an e-mail app with the recipients, subject and body filled in.
     */
    public static void sendEmail(Context context, String[] to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(context, intent);
    }

    /**
     * A send intent addressed to the given e-mails (separated by white space or commas); the
     * caller sets the type, subject and attachment.
     */
    public static Intent createIntent(String emails) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(emails) && !emails.trim().isEmpty()) {
            intent.putExtra(Intent.EXTRA_EMAIL, emails.trim().split("[\\s,;]+"));
        }
        return intent;
    }

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the store page of an app, or its web page when no store app is installed.
     */
    public static void openAppPage(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * Lets the user pick a document, starting in the given folder (a stored document URI) when
     * there is one; the launcher's callback receives the picked file.
     */
    public static void launch(ActivityResultLauncher<Intent> launcher, String folderUri) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        if (!TextUtils.isEmpty(folderUri) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(folderUri));
        }
        launcher.launch(intent);
    }

    /**
     * Lets the user pick a folder (a document tree), starting in the given one when there is one;
     * the launcher's callback receives the tree URI with its grant flags.
     */
    public static void openFolder(ActivityResultLauncher<Intent> launcher, String folderUri) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        if (!TextUtils.isEmpty(folderUri) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(folderUri));
        }
        launcher.launch(intent);
    }

    private static void start(Context context, Intent intent) {
        try {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.msgNoAppFound, Toast.LENGTH_LONG).show();
        }
    }
}

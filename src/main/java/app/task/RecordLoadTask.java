package app.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs the callback's load in the background and then its onLoaded on the main thread.
 */
public final class RecordLoadTask extends AsyncTask<Void, Void, Void> {
    public final RecordLoadCallback callback;
    public final Context context;

    public RecordLoadTask(RecordLoadCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        callback.loadInBackground();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onLoaded();
    }
}

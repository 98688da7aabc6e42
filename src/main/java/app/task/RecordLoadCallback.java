package app.task;

/**
 * The two halves of a RecordLoadTask: a load off the main thread, then the view update on it.
 */
public interface RecordLoadCallback {

    void loadInBackground();

    void onLoaded();
}

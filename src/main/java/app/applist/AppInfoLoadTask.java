/*
 * Reads all stored per-app volume entries off the main thread and passes the list to the callback
 * on the main thread; only a weak reference to the context is held, so a pending task does not
 * keep it alive.
 */
package app.applist;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.audio2.AppEntry;
import app.callback.ItemsCallback;
import app.db.SoundAssistantDb;

/**
 * Loads the stored per-app volume entries in the background and hands them to the callback.
 */
public class AppInfoLoadTask extends AsyncTask<Void, Void, ArrayList<AppEntry>> {
    private final WeakReference<Context> contextRef;
    private final ItemsCallback callback;

    public AppInfoLoadTask(WeakReference<Context> contextRef, ItemsCallback callback) {
        this.contextRef = contextRef;
        this.callback = callback;
    }

    @Override
    protected ArrayList<AppEntry> doInBackground(Void... params) {
        // If the context has been collected, an empty list reaches the callback instead of a
        // database read.
        Context context = contextRef.get();
        if (context == null) {
            return new ArrayList<>();
        }
        return SoundAssistantDb.getInstance(context).getAllApps();
    }

    @Override
    protected void onPostExecute(ArrayList<AppEntry> apps) {
        if (!isCancelled()) {
            callback.onItemsChanged(apps);
        }
    }
}

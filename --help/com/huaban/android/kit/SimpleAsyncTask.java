package com.huaban.android.kit;

import android.os.AsyncTask;

/**
 * The background tasks of the API client and loaders: doInBackground off the main thread,
 * onPostExecute back on it.
 */
public abstract class SimpleAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}

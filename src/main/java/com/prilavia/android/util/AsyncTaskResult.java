package com.prilavia.android.util;

/**
 * Outcome of a background task: either a result or the exception that stopped it. An
 * AsyncTask returns it from doInBackground so that onPostExecute can tell the two apart.
 *
 * @param <T> type of the result
 */
public class AsyncTaskResult<T> {
    private T result;
    private Exception error;

    /**
     * A successful outcome; the result may be null.
     */
    public AsyncTaskResult(T result) {
        this.result = result;
    }

    /**
     * A failed outcome carrying the exception that ended the task.
     */
    public AsyncTaskResult(Exception error) {
        this.error = error;
    }

    /**
     * Returns the result, or null when the task failed.
     */
    public T getResult() {
        return result;
    }

    /**
     * Returns the exception of a failed task, or null when it succeeded.
     */
    public Exception getError() {
        return error;
    }
}

// Stand-in for the HTTP request library, which is not served from the build's repositories:
// the callback a request reports to.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    /** Runs on the HTTP worker thread for a 2xx response; the response is closed afterwards. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /** Runs on the main thread. */
    public abstract void onSuccess(Response<T> response);

    /** Runs on the main thread after a network failure, a non-2xx code or a failed conversion. */
    public void onError(Response<T> response) {
    }
}

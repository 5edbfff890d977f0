// Stand-in for the HMS Core pending result: an already known result, handed to the callback on the main looper.
package com.huawei.hms.support.api.client;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<T> {

    private final T mResult;

    public PendingResult(T result) {
        mResult = result;
    }

    public void setResultCallback(final ResultCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(mResult);
            }
        });
    }
}

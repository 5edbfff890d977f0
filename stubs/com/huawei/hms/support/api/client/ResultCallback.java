// Stand-in for the HMS Core pending-result callback.
package com.huawei.hms.support.api.client;

public interface ResultCallback<T> {
    void onResult(T result);
}

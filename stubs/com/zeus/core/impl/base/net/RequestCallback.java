// Stand-in for the host framework's network callback.
package com.zeus.core.impl.base.net;

public interface RequestCallback {
    void onSuccess(String msg);

    void onFailed(int code, String msg);
}

// Stand-in for the host framework's user service base: an adapter with do-nothing defaults that a channel overrides.
package com.zeus.user.impl.ifc;

import android.content.Context;

public abstract class UserServiceAdapter {

    public void init(Context context) {
    }

    public void login(OnChannelLoginListener listener) {
    }

    public void realNameCertification(OnChannelRealNameCertificationListener listener) {
    }

    public boolean isSupportMethod(String methodName) {
        return false;
    }

    public void destroy() {
    }
}

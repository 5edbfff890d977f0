// Stand-in for the host framework's channel login listener.
package com.zeus.user.impl.ifc;

import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

public interface OnChannelLoginListener {
    void onLoginSuccess(ChannelUserInfo userInfo);

    void onLoginFailed(int code, String msg);
}

// Stand-in for the host framework's real-name certification listener.
package com.zeus.user.impl.ifc;

public interface OnChannelRealNameCertificationListener {
    void onCertificationSuccess(int age);

    void onCertificationFailed();
}

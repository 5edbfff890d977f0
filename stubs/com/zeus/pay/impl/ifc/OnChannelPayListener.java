// Stand-in for the host framework's channel pay listener.
package com.zeus.pay.impl.ifc;

import com.zeus.pay.impl.ifc.entity.ChannelPayResult;

public interface OnChannelPayListener {
    void onPaySuccess(ChannelPayResult payResult);

    void onPayCancel();

    void onPayFailed(int code, String msg);
}

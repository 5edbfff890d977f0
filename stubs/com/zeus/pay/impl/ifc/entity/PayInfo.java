// Stand-in for the host framework's pay request.
package com.zeus.pay.impl.ifc.entity;

public class PayInfo {
    private PayParams mPayParams;
    private String mZeusOrderId;
    private String mChannelOrderId;

    public PayParams getPayParams() {
        return mPayParams;
    }

    public void setPayParams(PayParams payParams) {
        mPayParams = payParams;
    }

    public String getZeusOrderId() {
        return mZeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        mZeusOrderId = zeusOrderId;
    }

    public String getChannelOrderId() {
        return mChannelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        mChannelOrderId = channelOrderId;
    }
}

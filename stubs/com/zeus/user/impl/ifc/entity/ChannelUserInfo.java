// Stand-in for the host framework's channel user info.
package com.zeus.user.impl.ifc.entity;

public class ChannelUserInfo {
    private String mChannelName;
    private String mChannelUserId;
    private String mChannelUserName;
    private String mChannelExtraInfo;

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public String getChannelUserId() {
        return mChannelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        mChannelUserId = channelUserId;
    }

    public String getChannelUserName() {
        return mChannelUserName;
    }

    public void setChannelUserName(String channelUserName) {
        mChannelUserName = channelUserName;
    }

    public String getChannelExtraInfo() {
        return mChannelExtraInfo;
    }

    public void setChannelExtraInfo(String channelExtraInfo) {
        mChannelExtraInfo = channelExtraInfo;
    }
}

// Stand-in for the HMS Core signed-in account: an open id and a display name.
package com.huawei.hms.support.hwid.result;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthHuaweiId implements Parcelable {

    private final String mOpenId;
    private final String mDisplayName;

    public AuthHuaweiId(String openId, String displayName) {
        mOpenId = openId;
        mDisplayName = displayName;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mOpenId);
        dest.writeString(mDisplayName);
    }

    public static final Creator<AuthHuaweiId> CREATOR = new Creator<AuthHuaweiId>() {
        @Override
        public AuthHuaweiId createFromParcel(Parcel in) {
            return new AuthHuaweiId(in.readString(), in.readString());
        }

        @Override
        public AuthHuaweiId[] newArray(int size) {
            return new AuthHuaweiId[size];
        }
    };

    @Override
    public String toString() {
        return "AuthHuaweiId{openId=" + mOpenId + ", displayName=" + mDisplayName + "}";
    }
}

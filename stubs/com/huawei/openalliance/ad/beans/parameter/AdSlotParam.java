// Stand-in for the ads kit's ad slot request parameters (the ad service is not rebuilt).
package com.huawei.openalliance.ad.beans.parameter;

import java.util.List;

public class AdSlotParam {
    private final List<String> mAdIds;

    private AdSlotParam(List<String> adIds) {
        mAdIds = adIds;
    }

    public List<String> getAdIds() {
        return mAdIds;
    }

    public static class Builder {
        private List<String> mAdIds;

        public Builder setAdIds(List<String> adIds) {
            mAdIds = adIds;
            return this;
        }

        public Builder setTest(boolean test) {
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlotParam build() {
            return new AdSlotParam(mAdIds);
        }
    }
}

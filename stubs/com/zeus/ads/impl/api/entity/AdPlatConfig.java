// Stand-in for the host framework's ad aggregation config entry (one channel's weight table).
package com.zeus.ads.impl.api.entity;

import java.util.List;

public class AdPlatConfig {
    private String mChannel;
    private List<AdType> mTypes;

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public List<AdType> getTypes() {
        return mTypes;
    }

    public void setTypes(List<AdType> types) {
        mTypes = types;
    }

    public static class AdType {
        private String mAdtype;
        private List<AdPlat> mPlats;

        public String getAdtype() {
            return mAdtype;
        }

        public void setAdtype(String adtype) {
            mAdtype = adtype;
        }

        public List<AdPlat> getPlats() {
            return mPlats;
        }

        public void setPlats(List<AdPlat> plats) {
            mPlats = plats;
        }

        public static class AdPlat {
            private String mAdplat;
            private int mRatio;

            public String getAdplat() {
                return mAdplat;
            }

            public void setAdplat(String adplat) {
                mAdplat = adplat;
            }

            public int getRatio() {
                return mRatio;
            }

            public void setRatio(int ratio) {
                mRatio = ratio;
            }
        }
    }
}

// Stand-in for an HMS Core API handle that a HuaweiApiClient is built with.
package com.huawei.hms.api;

public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}

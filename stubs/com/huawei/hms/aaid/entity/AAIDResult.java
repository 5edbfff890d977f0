// Stand-in for the HMS Core anonymous app id answer.
package com.huawei.hms.aaid.entity;

public class AAIDResult {

    private final String mId;

    public AAIDResult(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}

// Stand-in for the HMS Core instance id: a random id kept for this process.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.entity.AAIDResult;

import java.util.UUID;

public class HmsInstanceId {

    private static final String ID = UUID.randomUUID().toString();

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getId() {
        return ID;
    }

    public Task<AAIDResult> getAAID() {
        return Task.succeeded(new AAIDResult(ID));
    }
}

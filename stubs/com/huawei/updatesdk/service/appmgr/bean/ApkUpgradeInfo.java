// Stand-in for the app-update service's upgrade info.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int isCompulsoryUpdate_;

    /** 1 when the upgrade is compulsory. */
    public int getIsCompulsoryUpdate_() {
        return isCompulsoryUpdate_;
    }
}

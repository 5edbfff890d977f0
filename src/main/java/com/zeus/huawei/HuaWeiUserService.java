/*
 * Zeus user-service adapter whose init, login and realNameCertification forward to the HuaWeiSDK
 * singleton, with a Huawei database opened on init and closed on destroy.
 */
package com.zeus.huawei;

import android.content.Context;

import com.zeus.core.impl.utils.StringUtils;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.OnChannelRealNameCertificationListener;
import com.zeus.user.impl.ifc.UserServiceAdapter;

public class HuaWeiUserService extends UserServiceAdapter {
    /**
     * Names that isSupportMethod accepts. userAuth and openIndulgence have no override in this
     * class.
     */
    private String[] supportedMethods = new String[]{
            "login", "userAuth", "realNameCertification", "openIndulgence"
    };

    @Override
    public void init(Context context) {
        HuaWeiSDK.getInstance().initSDK();
        // The SDK is initialised before the database, and the database is closed in destroy.
        HuaweiDatabaseManager.getInstance().init(context);
    }

    @Override
    public void login(OnChannelLoginListener listener) {
        HuaWeiSDK.getInstance().login(listener);
    }

    @Override
    public void realNameCertification(OnChannelRealNameCertificationListener listener) {
        HuaWeiSDK.getInstance().realNameCertification(listener);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return StringUtils.contain(supportedMethods, methodName);
    }

    @Override
    public void destroy() {
        HuaweiDatabaseManager.getInstance().destroy();
    }

}

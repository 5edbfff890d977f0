// Stand-in for the HMS Core sign-in parameters (the stand-in sign-in takes no options).
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {

    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams();
}

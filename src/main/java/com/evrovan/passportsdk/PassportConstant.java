/*
 * Result codes: 0 for success, -1001 to -1011 for login failures the SDK detects itself, and -2000
 * to -2003 for share results. A default network-error message is kept alongside them.
 */
package com.evrovan.passportsdk;

/**
 * Result codes the passport SDK reports to its listeners; server codes pass through as they come.
 */
public class PassportConstant {

    public static final int ERR_CODE_OK = 0;

    /**
     * FacebookAssistCallback reports a user cancel with this code through onFail.
     */
    public static final int ERR_CODE_LOGIN_CANCEL = -1001;
    public static final int ERR_CODE_LOGIN_SENT_FAILED = -1002;
    public static final int ERR_CODE_AUTH_DENIED = -1003;
    public static final int ERR_CODE_NOT_INSTALL = -1004;
    public static final int ERR_CODE_WEIXIN_NOT_SUPPORT_SSO = -1005;
    public static final int ERR_CODE_REQUEST_CODE_FAILED = -1006;
    public static final int ERR_CODE_QQ_INFO_NULL = -1007;
    public static final int ERR_CODE_WEIBO_ASSIT_ERR = -1008;
    public static final int ERR_CODE_USERINFO_NO_CONTENT = -1009;
    public static final int ERR_CODE_RESULT_FORMAT = -1010;
    public static final int ERR_CODE_NO_NETWORK = -1011;

    /**
     * The share group is negative even for success, so a negative code alone does not mean
     * failure.
     */
    public static final int ERR_CODE_USER_SHARE_SUCC = -2000;
    public static final int ERR_CODE_USER_SHARE_CANCEL = -2001;
    public static final int ERR_CODE_USER_SHARE_FAIL = -2002;
    public static final int ERR_CODE_WB_PARAM_ERR = -2003;

    public static final String ERROR_MSG_DEFAULT = "网络异常，请稍后再试";
}

/*
 * Holds fixed web addresses as enum constants, each read through `url`; the startup sequence opens
 * REPLACE_MASTER_VERSION_UPDATE from its upgrade dialog. Because `url` is a var, assigning it
 * changes that constant's address for every caller in the process. ABOUT_URL_TEMPLATE carries a %s
 * placeholder that must be filled in by formatting before use.
 */
package app.startup

enum class WebUrl(var url: String) {

    ABOUT_URL_TEMPLATE("https://web.albumapp.example/about.html?v=%s"),

    URL_ACCOUNT_SETTING("https://web.albumapp.example/api/web/webviews/account"),

    /**
     * 注销账号说明页面
     */
    CANCELLATION_POLICY_TEMPLATE("https://web.albumapp.example/policies/cancel.html"),

    /**
     * 用户协议页面
     */
    USER_POLICY_TEMPLATE("https://web.albumapp.example/policies/privacy.html"),

    /**
     * 隐私协议页面
     */
    PRIVACY_POLICY_TEMPLATE("https://web.albumapp.example/policies/secret_privacy.html"),

    /**
     * 企业营业执照
     */
    BUSINESS_LICENSE_TEMPLATE("https://web.albumapp.example/business-license.html"),

    /**
     * 个人信息收集和共享清单
     */
    THIRD_SDK_TEMPLATE("https://web.albumapp.example/policies/sdk.html"),

    /**
     * 授权权限列表
     */
    AUTHORITY_TEMPLATE("https://web.albumapp.example/policies/authority.html"),

    /**
     * 主版本升级变化
     */
    REPLACE_MASTER_VERSION_UPDATE("https://mp.weixin.qq.com/s/zRZHAveWsNBjTDZHb8tnLA"),

}

// Stands in for the WeChat integration's config service (thirdparty.wechat.config), which can't be
// had here: the WeChat app id the host registers.
package thirdparty.wechat.config;

public interface WxConfig {
    String getAppId();
}

// Stands in for the third-party integrations' service registry (thirdparty.wechat.service), which
// can't be had here. No WeChat integration registers itself in this build, so every lookup answers
// null (callers then report that WeChat Pay can't be called).
package thirdparty.wechat.service;

public final class ServiceManager {
    private ServiceManager() {
    }

    public static <T> T getService(Class<T> type) {
        return null;
    }
}

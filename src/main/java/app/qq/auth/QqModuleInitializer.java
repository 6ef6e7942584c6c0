package app.qq.auth;

import android.content.Context;

import app.auth.api.LoginService;
import app.auth.core.ModuleInitializer;
import app.auth.core.ModuleRegistry;

/**
 * QqModuleInitializer 是 ModuleInitializer 接口的实现类。
 *
 * 用于 QQ 登录模块的初始化，将 QqLoginProvider 实例注册到 ModuleRegistry。
 */
public class QqModuleInitializer implements ModuleInitializer {

    public String appId;

    public QqModuleInitializer(String appId) {
        this.appId = appId;
    }

    /**
     * Each call creates and registers a new provider under LoginService, replacing any earlier
     * one. The appId is passed as given.
     */
    @Override
    public void init(Context context) {
        // 注册 QqLoginProvider 到 ModuleRegistry 中
        ModuleRegistry.register(LoginService.class, new QqLoginProvider(context, appId));
    }
}

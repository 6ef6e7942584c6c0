/*
 * Registers, when init runs, a OneClickLoginManager built from the context and the stored
 * OneClickLoginConfig as the OneClickLogin service in ModuleRegistry.
 */
package app.unicom.auth;

import android.content.Context;

import app.auth.api.OneClickLogin;
import app.auth.core.ModuleInitializer;
import app.auth.core.ModuleRegistry;

/**
 * 一键登录模块初始化器，将 OneClickLoginManager 注册到 ModuleRegistry。
 */
public class UnicomModuleInitializer implements ModuleInitializer<OneClickLogin> {

    public OneClickLoginConfig factory;

    public UnicomModuleInitializer(OneClickLoginConfig config) {
        this.factory = config;
    }

    @Override
    public void init(Context ctx) {
        ModuleRegistry.register(OneClickLogin.class, new OneClickLoginManager(ctx, factory));
    }
}

/*
 * Passes each value given to a(Object) to AccountManager.handleResult along with the stored App,
 * after casting it to Integer, so a non-Integer value throws ClassCastException.
 */
package app.login;

import cn.lorriren.lite.App;

import r.a.w.e;

public final class AppCallback implements e {

    private final App app;

    public AppCallback(App app) {
        this.app = app;
    }

    @Override
    public final void a(Object value) {
        AccountManager.handleResult(this.app, (Integer) value);
    }
}

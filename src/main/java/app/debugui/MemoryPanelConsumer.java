/*
 * A single shared instance that takes a value, casts it to Integer and passes it to
 * MemoryPannelActivity.exitProcess; any value that is not an Integer fails the cast.
 */
package app.debugui;

import cn.lorriren.appcommon.debugpage.MemoryPannelActivity;

import r.a.w.e;

public final class MemoryPanelConsumer implements e {
    public static final MemoryPanelConsumer INSTANCE = new MemoryPanelConsumer();

    private MemoryPanelConsumer() {
    }

    @Override
    public final void a(Object value) {
        MemoryPannelActivity.exitProcess((Integer) value);
        throw null;
    }
}

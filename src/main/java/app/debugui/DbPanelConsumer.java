/*
 * A single shared instance that takes a value, casts it to Integer and passes it to
 * DbPannelActivity.exitProcess.
 */
package app.debugui;

import cn.lorriren.appcommon.debugpage.DbPannelActivity;

import r.a.w.e;

public final class DbPanelConsumer implements e {
    /**
     * Private constructor plus this constant means every caller shares one stateless instance.
     */
    public static final DbPanelConsumer INSTANCE = new DbPanelConsumer();

    private DbPanelConsumer() {
    }

    /**
     * The cast fails with ClassCastException for any non-Integer value, and with
     * NullPointerException for null when exitProcess takes an int.
     */
    @Override
    public final void a(Object value) {
        DbPannelActivity.exitProcess((Integer) value);
        throw null;
    }
}

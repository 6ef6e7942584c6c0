package app.datastatus;

import r.a.w.f;

/**
 * Three-way combiner that passes the first value through.
 */
public final class CombineDataStatus implements f {
    public static final CombineDataStatus instance = new CombineDataStatus();

    private CombineDataStatus() {
    }

    @Override // r.a.w.f
    public final Object a(Object obj, Object obj2, Object obj3) {
        // The two boolean inputs must still be non-null Booleans, or the casts and unboxing throw.
        DataStatus dataStatus = (DataStatus) obj;
        ((Boolean) obj2).booleanValue();
        ((Boolean) obj3).booleanValue();
        return dataStatus;
    }
}

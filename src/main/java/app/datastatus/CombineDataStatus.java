/*
 * RxJava three-argument combiner that unboxes the two Boolean inputs, so a null one throws, and
 * returns the first argument, a DataStatus, unchanged.
 */
package app.datastatus;

import io.reactivex.functions.Function3;

public final class CombineDataStatus implements Function3 {
    public static final CombineDataStatus instance = new CombineDataStatus();

    private CombineDataStatus() {
    }

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3) {
        DataStatus dataStatus = (DataStatus) obj;
        ((Boolean) obj2).booleanValue();
        ((Boolean) obj3).booleanValue();
        return dataStatus;
    }
}

/*
 * Singleton RxJava function that casts each emitted object to SectionModel, throwing
 * ClassCastException for anything else.
 */
package app.gallery.ui.backup;

import io.reactivex.functions.Function;

public final class SectionDataMapper implements Function {
    public static final SectionDataMapper INSTANCE = new SectionDataMapper();

    private SectionDataMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return (SectionModel) obj;
    }
}

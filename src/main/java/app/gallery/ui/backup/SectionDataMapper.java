package app.gallery.ui.backup;

import r.a.w.h_2;

public final class SectionDataMapper implements h_2 {
    public static final SectionDataMapper INSTANCE = new SectionDataMapper();

    private SectionDataMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        // Only casts; a non-SectionModel input fails here with ClassCastException.
        return (SectionModel) obj;
    }
}

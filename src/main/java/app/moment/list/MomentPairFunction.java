/*
 * Shared singleton implementing c: it calls MomentPhotosViewModel.checkMoment with the index and
 * entry, then returns the entry unchanged.
 */
package app.moment.list;

import app.moment.MomentEntry;

import r.a.w.c;

public final class MomentPairFunction implements c<Integer, MomentEntry, MomentEntry> {
    public static final MomentPairFunction INSTANCE = new MomentPairFunction();

    private MomentPairFunction() {
    }

    @Override
    public final MomentEntry a(Integer index, MomentEntry entry) {
        MomentPhotosViewModel.checkMoment(index, entry);
        return entry;
    }
}

/*
 * Wraps a list given at construction and hands that same list reference back from get(),
 * satisfying the AssetsGetter contract without copying or filtering.
 */
package app.debugui;

import cn.lorriren.domain.core.entity.AssetsGetter;

import java.util.List;

public final class AssetsListGetter implements AssetsGetter {

    /**
     * Raw List, so element types are not checked here; callers must cast what they read.
     */
    private final List assets;

    public AssetsListGetter(List assets) {
        this.assets = assets;
    }

    @Override
    public final List get() {
        return this.assets;
    }
}

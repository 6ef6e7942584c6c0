/*
 * Opens the space's asset picker over a given asset list. When the user picks, the list is kept in
 * selectedAssets and handed to assetsSubject. observeSelectedAssets builds the stream that callers
 * watch from assetsSubject, using a one-second time argument on the default scheduler.
 */
package cn.lorriren.lite.ui.synorio.vm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.space.SpaceContext;
import cn.lorriren.presentation.base.Navigation;
import cn.lorriren.presentation.base.SpaceViewModel;
import cn.lorriren.presentation.ui.pick.PickCallback;
import n.b.z.u.EpSchedulers;

import io.a.j.b_2;
import io.a.j.f;
import io.a.j_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SynoRioViewModel extends SpaceViewModel {

    /**
     * Null until the first onPicked. Each later pick overwrites it.
     */
    @Nullable
    private List<AssetEntry> selectedAssets;

    /**
     * Created by b_2.g(). onPicked feeds each picked list into it through a_.
     */
    private f<List<AssetEntry>> assetsSubject = b_2.g();

    public SynoRioViewModel(SpaceContext spaceContext) {
        super(spaceContext);
    }

    /**
     * The callback returns the same assets list from both getAssets and getPayload, and isEnabled
     * always returns true.
     */
    public final void generateMovie(@NonNull final Context context, final List<AssetEntry> assets, int maxPickNum, int totalCount) {
            Navigation.SpaceNavigator.pickAssets(this.spaceContext, context, 1, maxPickNum, totalCount, new PickCallback() {
                @Override
                public final void onPicked(List<AssetEntry> list) {
                    // The field is assigned before the list is forwarded, so it already holds the
                    // latest pick when assetsSubject receives it.
                    selectedAssets = list;
                    assetsSubject.a_(selectedAssets);
                }

                @Override
                public final List<AssetEntry> getAssets() {
                    return assets;
                }

                @Override
                public final Object getPayload() {
                    return assets;
                }

                @Override
                public final boolean isEnabled() {
                    return true;
                }
            });
    }

    @NonNull public final j_2<List<AssetEntry>> observeSelectedAssets() {
        // Built from assetsSubject with a one-second time argument on the default scheduler. Every
        // call uses the same assetsSubject.
        return assetsSubject.d(1L, TimeUnit.SECONDS, EpSchedulers.defaultScheduler());
    }
}

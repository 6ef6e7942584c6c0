/*
 * Holds the assets a user picks through PickActivity and republishes each picked list to
 * observers. pickAssets opens the picker with a callback. When the picker reports a selection, the
 * list is stored and pushed into assetsSubject. throttledAssets hands out that subject passed
 * through c with one second on EpSchedulers.background().
 */
package cn.lorriren.lite.ui.synorio;

import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.ui.pick.PickActivity;
import cn.lorriren.presentation.ui.pick.PickCallback;
import n.b.z.u.EpSchedulers;

import io.b.j_2;
import io.b.k.f;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SynoRioViewModel extends ViewModel {
    @Nullable
    private List<AssetEntry> selectedAssets;

    /**
     * Created by b_2.g(); onAssetsPicked feeds every new selection in through a_.
     */
    private f<List<AssetEntry>> assetsSubject = io.b.k.b_2.g();
    @NonNull
    final j_2<List<AssetEntry>> throttledAssets() {
        return this.assetsSubject.c(1, TimeUnit.SECONDS, EpSchedulers.background());
    }

    /**
     * maxN goes straight to PickActivity.start. assets seeds the picker through getInitialAssets
     * and is also returned as the callback's tag.
     */
    final void pickAssets(@NonNull Context context, List<AssetEntry> assets, int maxN) {
        PickActivity.start(context, maxN, new PickCallback() {
            @Override
            public final List<AssetEntry> getInitialAssets() {
                return assets;
            }

            @Override
            public final void onAssetsPicked(List<AssetEntry> list) {
                SynoRioViewModel.this.selectedAssets = list;
                // Reads the field just assigned, so subscribers get the same list reference that
                // selectedAssets now holds.
                SynoRioViewModel.this.assetsSubject.a_(SynoRioViewModel.this.selectedAssets);
            }

            @Override
            public final boolean isEnabled() {
                return true;
            }

            @Override
            public final Object getTag() {
                return (Object) assets;
            }
        });
    }
}

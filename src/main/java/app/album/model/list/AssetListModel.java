/*
 * View model that carries the latest asset list in two forms: a push stream for live subscribers
 * and a plain field for reads after the fact.
 */
package app.album.model.list;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

import app.space.SpaceContext;
import app.space.router.SpaceViewModel;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class AssetListModel extends SpaceViewModel {
    /**
     * PublishSubject replays nothing, so anyone who subscribes after an emission must read the
     * assets field to get the current list.
     */
    public Subject<List<AssetEntry>> assetsSubject = PublishSubject.create();
    /**
     * Stays null until the first result arrives through AssetListCallback.onResult.
     */
    public List<AssetEntry> assets;

    public AssetListModel(SpaceContext spaceContext) {
        super(spaceContext);
    }
}

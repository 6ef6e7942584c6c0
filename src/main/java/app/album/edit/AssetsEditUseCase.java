/*
 * Applies one asset edit request on the io scheduler and emits true once editAssets returns. If
 * editAssets throws, subscribers get onError rather than false. Nothing runs until something
 * subscribes.
 */
package app.album.edit;

import cn.lorriren.domain.core.entity.AssetsEditReq;

import app.asset.entry.AssetStore;
import n.b.z.u.EpSchedulers;

import io.reactivex.Observable;

public class AssetsEditUseCase {
  public AssetStore assetsEditRepository;

  public AssetsEditUseCase(AssetStore assetsEditRepository) {
    this.assetsEditRepository = assetsEditRepository;
  }

  public Observable<Boolean> edit(final AssetsEditReq req) {
    return Observable.just("")
        .map(new AssetsEditMapper(req))
        .map(edits -> {
          assetsEditRepository.editAssets(edits);
          return true;
        })
        .subscribeOn(EpSchedulers.io());
  }
}

package app.album.edit;

import cn.lorriren.domain.core.entity.AssetsEditReq;

import app.base.domain.core.data.AssetsEditRepository;
import n.b.z.u.EpSchedulers;

import r.a.j_2;

public class AssetsEditUseCase {
  public AssetsEditRepository assetsEditRepository;

  public AssetsEditUseCase(AssetsEditRepository assetsEditRepository) {
    this.assetsEditRepository = assetsEditRepository;
  }

  /**
   * The seed string only starts the chain; the request is wrapped in a list and applied on io,
   * emitting true on success.
   */
  public j_2<Boolean> edit(final AssetsEditReq req) {
    return j_2.d("")
        .e(new AssetsEditMapper(req))
        .e(edits -> {
          assetsEditRepository.editAssets(edits);
          return true;
        })
        .b(EpSchedulers.io());
  }
}

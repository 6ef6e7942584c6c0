/*
 * Ignores its input and returns the captured edit request as an immutable one-element list. This
 * lets a single request go to editAssets, which takes a list.
 */
package app.album.edit;

import cn.lorriren.domain.core.entity.AssetsEditReq;

import java.util.Collections;

import io.reactivex.functions.Function;
import java.util.List;

public final class AssetsEditMapper implements Function<Object, List<AssetsEditReq>> {
  private final AssetsEditReq req;

  public AssetsEditMapper(AssetsEditReq assetsEditReq) {
    this.req = assetsEditReq;
  }

  @Override
  public final List<AssetsEditReq> apply(Object obj) {
    return Collections.singletonList(this.req);
  }
}

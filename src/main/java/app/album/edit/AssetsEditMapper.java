package app.album.edit;

import cn.lorriren.domain.core.entity.AssetsEditReq;

import java.util.Collections;

import r.a.w.h_2;

/**
 * Mapper that ignores its input and wraps the request in a one-element list.
 */
public final class AssetsEditMapper implements h_2 {
  private final AssetsEditReq req;

  public AssetsEditMapper(AssetsEditReq assetsEditReq) {
    this.req = assetsEditReq;
  }

  @Override
  public final Object apply(Object obj) {
    return Collections.singletonList(this.req);
  }
}

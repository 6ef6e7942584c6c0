package app.domain.repository;

import cn.lorriren.domain.core.entity.LocalMedia;

import java.util.List;

import r.a.b0.e;

/**
 * Source of media files on the device; getChangeStream emits on local media changes.
 */
public interface LocalMediaSource {

  List<LocalMedia> listLocalMedia(String dirs, boolean latestOnly);

  e<String> getChangeStream();

  void clear();
}

/*
 * Source of local media listed from a directories string, with a Subject carrying string change
 * events.
 */
package app.domain.repository;

import cn.lorriren.domain.core.entity.LocalMedia;

import java.util.List;

import io.reactivex.subjects.Subject;

public interface LocalMediaSource {

  List<LocalMedia> listLocalMedia(String dirs, boolean latestOnly);

  Subject<String> getChangeStream();

  void clear();
}

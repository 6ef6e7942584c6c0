/*
 * Storage contract for shortcuts: upsert, delete by string id, full read and a change stream.
 */
package app.domain.repository;

import cn.lorriren.domain.core.entity.Shortcut;

import java.util.List;

import io.reactivex.Observable;

public interface ShortcutStore {
  List<Shortcut> getAll();

  void upsert(Shortcut shortcut);

  void delete(String id);

  Observable<Integer> getChange();
}

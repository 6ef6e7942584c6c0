package app.domain.repository;

import cn.lorriren.domain.core.entity.Shortcut;

import java.util.List;

import r.a.j_2;

/**
 * Storage for shortcuts; getChange emits whenever the shortcut set changes.
 */
public interface ShortcutStore {
  List<Shortcut> getAll();

  void upsert(Shortcut shortcut);

  void delete(String id);

  j_2<Integer> getChange();
}

/*
 * Batch storage contract for photo-library white-list records, read back whole or as a count.
 */
package app.domain.repository;

import cn.lorriren.domain.core.entity.PhotoLibWhiteList;

import java.util.List;

public interface PhotoLibWhiteListStore {
  void insert(List<PhotoLibWhiteList> whiteLists);

  int count();

  List<PhotoLibWhiteList> getAll();
}

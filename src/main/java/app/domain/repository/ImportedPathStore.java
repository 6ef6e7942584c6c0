/*
 * Storage contract for imported paths, added one at a time and deleted in batches.
 */
package app.domain.repository;

import cn.lorriren.domain.core.entity.ImportedPath;

import java.util.List;

public interface ImportedPathStore {
  void insert(String path);

  List<ImportedPath> getAll();

  void deleteAll(List<String> paths);
}

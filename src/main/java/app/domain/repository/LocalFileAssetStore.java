/*
 * Storage contract for local file assets keyed by path; reads, deletes and file-exists updates all
 * take paths.
 */
package app.domain.repository;

import cn.lorriren.domain.core.entity.LocalFileAsset;

import java.util.List;

public interface LocalFileAssetStore {
  void insert(LocalFileAsset asset);

  LocalFileAsset getByPath(String path);

  List<LocalFileAsset> getBatch(List<String> paths);

  void deleteAll(List<String> paths);

  void batchUpdateFileExistsStatus(List<String> paths, boolean exists);
}

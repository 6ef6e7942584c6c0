/*
 * Answers whether a folder path, or an album or person id, is marked for auto backup. A missing
 * record counts as not marked.
 */
package app.album.edit;

import cn.lorriren.domain.core.entity.AutoBackupWhiteList;

import app.asset.entry.ConfigStore;

public class AutoBackupCheckUseCase {
  public final ConfigStore autoBackupRepository;

  public AutoBackupCheckUseCase(ConfigStore autoBackupRepository) {
    this.autoBackupRepository = autoBackupRepository;
  }

  public boolean isAutoBackupByPath(String path) {
    // Lowercased to match createPathWhiteList, which stores path keys in lowercase.
    AutoBackupWhiteList whiteList = autoBackupRepository.getAutoBackupWhiteList(path.toLowerCase());
    return whiteList != null && whiteList.isAutoBackup();
  }

  public boolean isAutoBackupById(long id) {
    AutoBackupWhiteList whiteList = autoBackupRepository.getAutoBackupWhiteList(String.valueOf(id));
    return whiteList != null && whiteList.isAutoBackup();
  }
}

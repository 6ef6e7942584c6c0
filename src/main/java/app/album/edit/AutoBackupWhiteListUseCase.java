package app.album.edit;

import cn.lorriren.domain.core.entity.AutoBackupWhiteList;

import i.y.c0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.asset.entry.ConfigStore;
import n.b.z.u.EpSchedulers;

import r.a.q_2;
import r.a.w.e;
import r.a.w.h_2;

/**
 * Maintains the auto-backup white list, writing each change to the store and then to the in-memory
 * cache.
 */
public class AutoBackupWhiteListUseCase {
  public final ConfigStore autoBackupRepository;

  public AutoBackupWhiteListUseCase(ConfigStore autoBackupRepository) {
    this.autoBackupRepository = autoBackupRepository;
  }

  /**
   * Stores the path as enabled; the path is lowercased by createPathWhiteList.
   */
  public void addPathToWhiteList(String path) {
    q_2.a(path)
        .a((e<String>) paths -> {
              final AutoBackupWhiteList pathWhiteList = createPathWhiteList(paths, true);
              List<AutoBackupWhiteList> items = c0.a(new AutoBackupWhiteList[]{pathWhiteList});
              autoBackupRepository.whiteListStore.insert(items);
              autoBackupRepository.updateCache(items);
            }
        ).b(EpSchedulers.io()).c();
  }

  /**
   * Makes the given path the only enabled entry: every other entry is switched off and the whole
   * list is saved.
   */
  public void togglePathInWhiteList(String key) {
    q_2.a(key)
        //根据单选状态驱动计算变化名单
        .a((h_2<String, List<AutoBackupWhiteList>>) key1 -> {
          List<AutoBackupWhiteList> changeWhiteListList;
          final Collection<AutoBackupWhiteList> all = autoBackupRepository.getAll();
          //确保引用不同
          changeWhiteListList = new ArrayList<>(all);
          boolean inWhiteList = false;
          //单选直接设置
          for (AutoBackupWhiteList autoBackupWhiteList : changeWhiteListList) {
            if (autoBackupWhiteList.getKey().equalsIgnoreCase(key1)) {
              //在白名单
              autoBackupWhiteList.setAutoBackup(true);
              inWhiteList = true;
            } else {
              autoBackupWhiteList.setAutoBackup(false);
            }
          }
          //处理不在白名单的情况
          if (!inWhiteList) {
            // Only adds a new entry when the key is also absent from the lowercase-keyed cache
            // map.
            AutoBackupWhiteList pathWhiteList = autoBackupRepository.whiteListMap.get(key1.toLowerCase());
            if (pathWhiteList == null) {
              AutoBackupWhiteList whiteList = createPathWhiteList(key, true);
              changeWhiteListList.add(whiteList);
            }
          }
          return changeWhiteListList;
        })
        .a((e<List<AutoBackupWhiteList>>) autoBackupRepository::saveAll)
        .b(r.a.a0.a.c).c();
  }

  /**
   * Stores the id as enabled, as an album entry when the type is 100 and a people entry otherwise.
   */
  public void addIdToWhiteList(long id, int whiteListType) {
    q_2.a(0)
        .a((e<Integer>) integer -> {
              final AutoBackupWhiteList album;
              // type 100 is an album, any other a person
              if (whiteListType == 100) {
                album = createAlbumWhiteList(id, true);
              } else {
                album = createPeopleWhiteList(id, true);
              }
              List<AutoBackupWhiteList> items = c0.a(new AutoBackupWhiteList[]{album});
              autoBackupRepository.whiteListStore.insert(items);
              autoBackupRepository.updateCache(items);
            }
        ).b(r.a.a0.a.c).c();
  }

  /**
   * Makes the given id the only enabled entry, adding a new album or people entry when none
   * exists.
   */
  public void toggleIdInWhiteList(long id, int whiteListType) {
    q_2.a(id)
        //根据单选状态驱动计算变化名单
        .a((h_2<Long, List<AutoBackupWhiteList>>) id1 -> {
          List<AutoBackupWhiteList> changeWhiteListList;
          final String key = String.valueOf(id);
          final Collection<AutoBackupWhiteList> all = autoBackupRepository.getAll();
          //确保引用不同
          changeWhiteListList = new ArrayList<>(all);
          boolean inWhiteList = false;
          //单选直接设置
          for (AutoBackupWhiteList autoBackupWhiteList : changeWhiteListList) {
            if (autoBackupWhiteList.getKey().equalsIgnoreCase(key)) {
              //在白名单
              autoBackupWhiteList.setAutoBackup(true);
              inWhiteList = true;
            } else {
              autoBackupWhiteList.setAutoBackup(false);
            }
          }
          //处理不在白名单的情况
          if (!inWhiteList) {
            AutoBackupWhiteList whiteList = autoBackupRepository.getItem(key);
            if (whiteList == null) {
              if (whiteListType == 100) {
                whiteList = createAlbumWhiteList(id, true);
              } else {
                whiteList = createPeopleWhiteList(id, true);
              }
              changeWhiteListList.add(whiteList);
            }
          }
          return changeWhiteListList;
        })
        .a((e<List<AutoBackupWhiteList>>) autoBackupRepository::saveAll)
        .b(r.a.a0.a.c).c();
  }

  public final AutoBackupWhiteList createPeopleWhiteList(long id, boolean backup) {
    return new AutoBackupWhiteList(String.valueOf(id), backup, AutoBackupWhiteList.TYPE_PEOPLE);
  }

  /**
   * Keeps the path entry but marks it disabled instead of deleting it.
   */
  public void removePathFromWhiteList(String path) {
    q_2.a(path)
        .a((e<String>) paths -> {
              final AutoBackupWhiteList pathWhiteList = createPathWhiteList(paths, false);
              List<AutoBackupWhiteList> items = c0.a(new AutoBackupWhiteList[]{pathWhiteList});
              autoBackupRepository.whiteListStore.insert(items);
              autoBackupRepository.updateCache(items);
            }
        ).b(r.a.a0.a.c).c();
  }

  /**
   * Keeps the id entry but marks it disabled instead of deleting it.
   */
  public void removeIdFromWhiteList(long id, int whiteListType) {
    q_2.a(0)
        .a((e<Integer>) integer -> {
              final AutoBackupWhiteList album;
              if (whiteListType == 100) {
                album = createAlbumWhiteList(id, false);
              } else {
                album = createPeopleWhiteList(id, false);
              }
              List<AutoBackupWhiteList> items = c0.a(new AutoBackupWhiteList[]{album});
              autoBackupRepository.whiteListStore.insert(items);
              autoBackupRepository.updateCache(items);
            }
        ).b(r.a.a0.a.c).c();
  }

  /**
   * Paths are always stored lowercase so lookups can be case-insensitive.
   */
  public final AutoBackupWhiteList createPathWhiteList(String path, boolean autoBackup) {
    return new AutoBackupWhiteList(path.toLowerCase(), autoBackup, AutoBackupWhiteList.TYPE_PATH);
  }

  public final AutoBackupWhiteList createAlbumWhiteList(long id, boolean autoBackup) {
    return new AutoBackupWhiteList(String.valueOf(id), autoBackup, AutoBackupWhiteList.TYPE_ALBUM);
  }

}

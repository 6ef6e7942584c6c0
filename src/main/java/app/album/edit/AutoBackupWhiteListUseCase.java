/*
 * Edits the auto-backup white list in ConfigStore, keyed by lowercased folder path or by decimal
 * album or person id. Each public method starts a fire-and-forget Single on the io scheduler and
 * returns at once, so callers cannot tell when the save ends. No error consumer is passed to
 * subscribe(), so failures go to RxJava's global error handler. Add and remove write one record
 * with its flag on or off. Toggle rewrites every stored record so that only the chosen key stays
 * on.
 */
package app.album.edit;

import cn.lorriren.domain.core.entity.AutoBackupWhiteList;

import app.util.CommonHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.asset.entry.ConfigStore;
import n.b.z.u.EpSchedulers;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class AutoBackupWhiteListUseCase {
  public final ConfigStore autoBackupRepository;

  public AutoBackupWhiteListUseCase(ConfigStore autoBackupRepository) {
    this.autoBackupRepository = autoBackupRepository;
  }

  /**
   * Saves a single record for the lowercased path with its flag on; whether an existing record is
   * replaced is up to saveAutoBackupWhiteList.
   */
  public void addPathToWhiteList(String path) {
    Single.just(path)
        .doOnSuccess((Consumer<String>) paths -> {
              final AutoBackupWhiteList pathWhiteList = createPathWhiteList(paths, true);
              List<AutoBackupWhiteList> items = CommonHelpers.listOfItems(new AutoBackupWhiteList[]{pathWhiteList});
              autoBackupRepository.saveAutoBackupWhiteList(items);
            }
        ).subscribeOn(EpSchedulers.io()).subscribe();
  }

  /**
   * Makes the key the only enabled entry. Example: with stored {"/a": on, "/b": off}, toggling
   * "/B" turns /a off and /b on, since the match ignores case, and saves both. Toggling "/c" turns
   * both off and appends an enabled /c if no record for it exists.
   */
  public void togglePathInWhiteList(String key) {
    Single.just(key)
        //根据单选状态驱动计算变化名单
        .map((Function<String, List<AutoBackupWhiteList>>) key1 -> {
          List<AutoBackupWhiteList> changeWhiteListList;
          final Collection<AutoBackupWhiteList> all = autoBackupRepository.getAllAutoBackupWhiteLists();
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
            // A record is appended only when this lookup also finds nothing; if it returns one,
            // the saved list has no enabled entry.
            AutoBackupWhiteList pathWhiteList = autoBackupRepository.getAutoBackupWhiteList(key1);
            if (pathWhiteList == null) {
              AutoBackupWhiteList whiteList = createPathWhiteList(key, true);
              changeWhiteListList.add(whiteList);
            }
          }
          return changeWhiteListList;
        })
        .doOnSuccess((Consumer<List<AutoBackupWhiteList>>) autoBackupRepository::saveAutoBackupWhiteList)
        .subscribeOn(EpSchedulers.io()).subscribe();
  }

  /**
   * id and whiteListType are captured by the lambda; the emitted 0 is only a trigger.
   */
  public void addIdToWhiteList(long id, int whiteListType) {
    Single.just(0)
        .doOnSuccess((Consumer<Integer>) integer -> {
              final AutoBackupWhiteList album;
              // type 100 is an album, any other a person
              if (whiteListType == 100) {
                album = createAlbumWhiteList(id, true);
              } else {
                album = createPeopleWhiteList(id, true);
              }
              List<AutoBackupWhiteList> items = CommonHelpers.listOfItems(new AutoBackupWhiteList[]{album});
              autoBackupRepository.saveAutoBackupWhiteList(items);
            }
        ).subscribeOn(EpSchedulers.io()).subscribe();
  }

  /**
   * Same single-choice rewrite as togglePathInWhiteList, keyed by the decimal id: id 42 matches
   * key "42". When a new record is needed, whiteListType picks album or person as in
   * addIdToWhiteList.
   */
  public void toggleIdInWhiteList(long id, int whiteListType) {
    Single.just(id)
        //根据单选状态驱动计算变化名单
        .map((Function<Long, List<AutoBackupWhiteList>>) id1 -> {
          List<AutoBackupWhiteList> changeWhiteListList;
          final String key = String.valueOf(id);
          final Collection<AutoBackupWhiteList> all = autoBackupRepository.getAllAutoBackupWhiteLists();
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
            AutoBackupWhiteList whiteList = autoBackupRepository.getAutoBackupWhiteList(key);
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
        .doOnSuccess((Consumer<List<AutoBackupWhiteList>>) autoBackupRepository::saveAutoBackupWhiteList)
        .subscribeOn(EpSchedulers.io()).subscribe();
  }

  /**
   * The key is String.valueOf(id), the same form createAlbumWhiteList uses, so isAutoBackupById
   * finds either kind by id alone.
   */
  public final AutoBackupWhiteList createPeopleWhiteList(long id, boolean backup) {
    return new AutoBackupWhiteList(String.valueOf(id), backup, AutoBackupWhiteList.TYPE_PEOPLE);
  }

  /**
   * Writes the lowercased path with its flag off rather than deleting it, so isAutoBackupByPath
   * then returns false.
   */
  public void removePathFromWhiteList(String path) {
    Single.just(path)
        .doOnSuccess((Consumer<String>) paths -> {
              final AutoBackupWhiteList pathWhiteList = createPathWhiteList(paths, false);
              List<AutoBackupWhiteList> items = CommonHelpers.listOfItems(new AutoBackupWhiteList[]{pathWhiteList});
              autoBackupRepository.saveAutoBackupWhiteList(items);
            }
        ).subscribeOn(EpSchedulers.io()).subscribe();
  }

  /**
   * Mirrors addIdToWhiteList with the flag off; the record stays stored.
   */
  public void removeIdFromWhiteList(long id, int whiteListType) {
    Single.just(0)
        .doOnSuccess((Consumer<Integer>) integer -> {
              final AutoBackupWhiteList album;
              if (whiteListType == 100) {
                album = createAlbumWhiteList(id, false);
              } else {
                album = createPeopleWhiteList(id, false);
              }
              List<AutoBackupWhiteList> items = CommonHelpers.listOfItems(new AutoBackupWhiteList[]{album});
              autoBackupRepository.saveAutoBackupWhiteList(items);
            }
        ).subscribeOn(EpSchedulers.io()).subscribe();
  }

  /**
   * Lowercasing lets isAutoBackupByPath match paths regardless of case; a null path throws
   * NullPointerException.
   */
  public final AutoBackupWhiteList createPathWhiteList(String path, boolean autoBackup) {
    return new AutoBackupWhiteList(path.toLowerCase(), autoBackup, AutoBackupWhiteList.TYPE_PATH);
  }

  public final AutoBackupWhiteList createAlbumWhiteList(long id, boolean autoBackup) {
    return new AutoBackupWhiteList(String.valueOf(id), autoBackup, AutoBackupWhiteList.TYPE_ALBUM);
  }

}

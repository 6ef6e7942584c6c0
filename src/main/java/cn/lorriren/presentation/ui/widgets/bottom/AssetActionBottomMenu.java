/*
 * Bottom menu for a selection of assets that switches each grouped menu item to the state matching
 * the selection. setData folds the entries into all-backed-up, all-downloaded, all-favorite and
 * hidden flags. It then shows the matching item of each group through checkOneInGroup. Favorite
 * and hidden membership come from two sets of local ids. A tag subscription reloads these sets on
 * a background thread and re-runs setData on the main thread with the last stored entries. The
 * subscription is disposed when the view leaves the window.
 */
package cn.lorriren.presentation.ui.widgets.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.presentation.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.di.SpaceComponents;
import app.album.edit.AssetTagUseCase;
import app.space.SpaceContext;
import app.util.Logger2;

import n.b.z.u.EpSchedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AssetActionBottomMenu extends BottomMenu implements IMenuStateable<List<AssetEntry>> {

  /**
   * Last selection passed to setData. The tag subscription reuses it when it refreshes the menu.
   */
  public List<AssetEntry> assetEntries;
  /**
   * Local ids of assets in the favorite tag. It stays empty until the first tag emission, so until
   * then no asset counts as favorite.
   */
  public Set<String> assetsInFavoriteTag = new HashSet<>();
  public Set<String> assetsInHiddenTag = new HashSet<>();
  /**
   * While this is non-null and not disposed, setData does not subscribe again.
   */
  public Disposable disposable;

  public AssetActionBottomMenu(Context context) {
    this(context, null);
  }

  public AssetActionBottomMenu(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public AssetActionBottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setData(List<AssetEntry> assetEntries, SpaceContext spaceContext) {
    // This is resolved before the empty check, so even an empty list needs a usable space context.
    AssetTagUseCase tagUseCase = SpaceComponents.getSpaceComponent(spaceContext).getAssetTagUseCase();

    Logger2.verbose("AssetActionBottomMenu", "setData:" + assetEntries);
    this.assetEntries = assetEntries;
    // An empty selection keeps the items' current states and starts no subscription.
    if (assetEntries.isEmpty()) {
      return;
    }
    boolean isBackUp = true;
    boolean isDownLoaded = true;
    boolean isFavorite = true;
    boolean isHiddenCanSwitch = true;
    boolean isHidden = true;
    // Each flag starts true and stays true only if every entry agrees. For example, two entries
    // where only one hasCloud leave isBackUp false, so backup_asset is shown instead of
    // backup_complete.
    for (AssetEntry assetEntry : assetEntries) {
      isBackUp = isBackUp && assetEntry.hasCloud();
      isDownLoaded = isDownLoaded && assetEntry.hasLocal();

      boolean isFavoriteNow = !assetsInFavoriteTag.isEmpty() && assetsInFavoriteTag.contains(assetEntry.asset.getLocalId());
      isFavorite = isFavorite && isFavoriteNow;

      boolean isAdd2HiddenSpace = !assetsInHiddenTag.isEmpty() && assetsInHiddenTag.contains(assetEntry.asset.getLocalId());

      // An entry that is hidden but not in the hidden tag makes the hidden action unavailable for
      // the whole selection. Other entries keep isHidden true only if they are in the hidden tag.
      if (assetEntry.isHidden() && (!isAdd2HiddenSpace)) {
        isHiddenCanSwitch = false;
      } else {
        isHidden = isHidden && isAdd2HiddenSpace;
      }
    }

    MenuItem backupItem = findMenuItemById(isBackUp ? R.id.backup_complete : R.id.backup_asset);
    if (backupItem != null) {
      checkOneInGroup(backupItem);
    }
    MenuItem downloadItem = findMenuItemById(isDownLoaded ? R.id.downloaded : R.id.download_media);
    if (downloadItem != null) {
      checkOneInGroup(downloadItem);
    }
    MenuItem favortieItem = findMenuItemById(isFavorite ? R.id.remove_from_favorite : R.id.add_to_favorite);
    if (favortieItem != null) {
      checkOneInGroup(favortieItem);
    }
    MenuItem hiddenItem;
    if (isHiddenCanSwitch) {
      hiddenItem = findMenuItemById(isHidden ? R.id.remove_from_hidden : R.id.add_to_hidden);
    } else {
      // disable_add_to_hidden replaces both toggle items when any entry blocked switching.
      hiddenItem = findMenuItemById(R.id.disable_add_to_hidden);
    }
    if (hiddenItem != null) {
      checkOneInGroup(hiddenItem);
    }
    if (disposable == null || disposable.isDisposed()) {
      // reload the favorite and hidden tag contents whenever tags change, then refresh the menu
      disposable = tagUseCase.tagRepository.observeTagAssetMap().doOnNext(id -> {
        assetsInFavoriteTag = tagUseCase.tagRepository.getAssetLocalIds(Tag.TAG_ID_FAVORITE);
        assetsInHiddenTag = tagUseCase.tagRepository.getAssetLocalIds(Tag.TAG_ID_HIDDEN);
      }).subscribeOn(EpSchedulers.background())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(id -> {
            // The refresh reuses the spaceContext of the call that subscribed, together with the
            // latest assetEntries field.
            setData(this.assetEntries, spaceContext);
          }, Throwable::printStackTrace);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // After disposal, the next setData call subscribes afresh.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }

}

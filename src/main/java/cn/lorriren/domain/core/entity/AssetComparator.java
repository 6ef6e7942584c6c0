/*
 * Orders assets and asset entries newest-first by creation, upload or deletion time. Each public
 * factory picks an Order and wraps it in a lambda that puts null elements last. The AssetEntry
 * comparators unwrap each entry's asset and delegate to the asset comparator.
 */
package cn.lorriren.domain.core.entity;

import java.util.Comparator;

public class AssetComparator {

  public static Comparator<Asset> compareAssetCreateTime() {
    return generateComparator(Order.CREATION_TIME_DESC);
  }

  public static Comparator<AssetEntry> compareAssetEntryCreateTime() {
    return generateAssetEntryComparator(Order.CREATION_TIME_DESC);
  }

  public static Comparator<AssetEntry> compareAssetEntryDeletedTime() {
    return generateAssetEntryComparator(Order.DELETED_TIME_DESC);
  }

  public static Comparator<AssetEntry> compareAssetEntryUploadTime() {
    return generateAssetEntryComparator(Order.UPLOAD_TIME_DESC);
  }

  public static Comparator<Asset> compareAssetUploadTime() {
    return generateComparator(Order.UPLOAD_TIME_DESC);
  }

  /**
   * Builds a fresh asset comparator for the given order on every compare call, then compares the
   * two wrapped assets. A null entry sorts after a non-null one; two nulls return 1.
   */
  public static Comparator<AssetEntry> generateAssetEntryComparator(final Order order) {
    return (ae1, ae2) -> {
      if (ae1 == null) {
        return 1;
      }
      if (ae2 == null) {
        return -1;
      }
      return generateComparator(order).compare(ae1.asset, ae2.asset);
    };
  }

  public static Comparator<Asset> generateComparator(final Order order) {
    return (asset1, asset2) -> {
      if (asset1 == null) {
        return 1;
      }
      if (asset2 == null) {
        return -1;
      }
      return order.compare(asset1, asset2);
    };
  }

  public enum Order {
    /**
     * Descending by generatedAt: with o1 at 200 and o2 at 100, o2 < o1 gives -1, so the newer o1
     * sorts first.
     */
    CREATION_TIME_DESC {
      @Override
      public int compare(Asset o1, Asset o2) {
        return (o2.generatedAt < o1.generatedAt) ? -1 : ((o2.generatedAt == o1.generatedAt) ? 0 : 1);
      }
    }, CREATION_TIME_ASC {
      @Override
      public int compare(Asset o1, Asset o2) {
        return (o1.generatedAt < o2.generatedAt) ? -1 : ((o1.generatedAt == o2.generatedAt) ? 0 : 1);
      }
    }, UPLOAD_TIME_DESC {
      @Override
      public int compare(Asset o1, Asset o2) {
        // Assets with a cloud copy come first: o1 cloud and o2 not gives Boolean.compare(false,
        // true) = -1. Among equals, the later upload time sorts first.
        int com = Boolean.compare(o2.hasCloud(), o1.hasCloud());
        if (com != 0) {
          return com;
        }

        final long time1 = o2.getUploadedTimeInS();
        final long time2 = o1.getUploadedTimeInS();
        return (time1 < time2) ? -1 : ((time1 == time2) ? 0 : 1);
      }
    }, DELETED_TIME_DESC {
      @Override
      public int compare(Asset o1, Asset o2) {
        // Operands are swapped, so the larger deletion time sorts first.
        final long time1 = o2.getDeletedAtInS();
        final long time2 = o1.getDeletedAtInS();
        return (time1 < time2) ? -1 : ((time1 == time2) ? 0 : 1);
      }
    };

    public abstract int compare(Asset o1, Asset o2);
  }
}

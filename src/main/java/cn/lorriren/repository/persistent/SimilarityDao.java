/*
 * Declares storage of per-asset similarity features: insert, bounded or id-filtered reads, and an
 * observable row count.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

import io.reactivex.Flowable;

public interface SimilarityDao {
  void insert(DbSimilarityFeature feature);

  List<DbSimilarityFeature> get(int limit);

  List<DbSimilarityFeature> get(List<String> assetIds);

  Flowable<Integer> getCount();
}

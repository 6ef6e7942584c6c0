/*
 * Declares storage for Moment records: bulk insert and delete, lookups by asset id, and Observable
 * streams for reactive readers.
 */
package moment.repository;

import java.util.List;

import app.moment.Moment;

import io.reactivex.Observable;

public interface AssetDao {
    void insert(List<Moment> assets);

    void deleteAll();

    Observable<List<Moment>> getAllOrderByPriority();

    Observable<Moment> getOb(String assetId);

    Moment get(String assetId);

    void delete(List<String> assets);
}

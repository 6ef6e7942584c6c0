package moment.repository;

import java.util.List;

import app.moment.Moment;

import r.a.j_2;

/**
 * Data access for cached Moment records keyed by asset id.
 */
public interface AssetDao {
    void insert(List<Moment> assets);

    void deleteAll();

    j_2<List<Moment>> getAllOrderByPriority();

    j_2<Moment> getOb(String assetId);

    Moment get(String assetId);

    void delete(List<String> assets);
}

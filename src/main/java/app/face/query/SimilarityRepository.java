/*
 * Contract for storing one similarity feature and fetching features by key list.
 */
package app.face.query;

import java.util.List;

import app.analysis.model.CvFeature;

public interface SimilarityRepository {
    void saveFeature(CvFeature cvFeature);

    List<CvFeature> get(List<String> list);
}

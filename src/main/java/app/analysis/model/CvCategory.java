package app.analysis.model;

import cn.lorriren.domain.core.entity.Tag;

/**
 * One category the analysis tested an image for; enabled when the image has it.
 */
public class CvCategory {
    public int id;
    public boolean enabled;
    public float prob;

    public CvCategory(int id, boolean enabled, float prob) {
        this.id = id;
        this.enabled = enabled;
        this.prob = prob;
    }

    public Tag toTag() {
        return Tag.fetchFromCategories(id);
    }

    @Override
    public String toString() {
        return "CvCategory{id=" + id + ", enabled=" + enabled + ", prob=" + prob + '}';
    }
}

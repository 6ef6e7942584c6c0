/*
 * Holds one search index id, with a no-arg constructor that leaves id null.
 */
package cn.lorriren.repository.persistent;

public class DbSearchIndex {
    public String id;

    public DbSearchIndex(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString()).append("|id:");
        builder.append(this.id);
        return builder.toString();
    }

    /**
     * Leaves id null until it is assigned.
     */
    public DbSearchIndex() {
    }
}

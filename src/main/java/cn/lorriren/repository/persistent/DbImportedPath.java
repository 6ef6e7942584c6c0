/*
 * Holds one imported file path; toString appends it to the default object string.
 */
package cn.lorriren.repository.persistent;

public class DbImportedPath {
    public String filePath;

    public DbImportedPath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString()).append("|filePath:");
        builder.append(this.filePath);
        return builder.toString();
    }
}

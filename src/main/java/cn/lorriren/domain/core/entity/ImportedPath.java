/*
 * Wraps an imported path whose equals and hashCode ignore letter case, so "/DCIM/A" and "/dcim/a"
 * count as one entry in a set.
 */
package cn.lorriren.domain.core.entity;

import app.log.DebugFlags;

/**
 * 导入过的路径
 */
public class ImportedPath {
    public final String path;
    public ImportedPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        // The type check runs only when DebugFlags.enabled is set.
        if(DebugFlags.enabled && !(obj instanceof ImportedPath)) {
            throw new IllegalArgumentException("obj is not ImportedPath!");
        }
        ImportedPath other = (ImportedPath) obj;
        return this.path.equalsIgnoreCase(other.path);
    }

    @Override
    public int hashCode() {
        return this.path.toLowerCase().hashCode();
    }
}

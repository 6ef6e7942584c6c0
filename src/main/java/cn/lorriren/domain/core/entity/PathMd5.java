/*
 * Pairs a file path with its md5 string. Equality compares paths ignoring case but md5 exactly,
 * and hashCode folds path case the same way, so two pairs that are equal also hash alike when used
 * as map or set keys.
 */
package cn.lorriren.domain.core.entity;

import androidx.annotation.Nullable;

import app.log.DebugFlags;

public class PathMd5 {
    public String path;
    public String md5;

    public PathMd5(String path, String md5) {
        this.path = path;
        this.md5 = md5;
    }

    /**
     * Returns false for null. When DebugFlags.enabled is set, any argument that is not a PathMd5
     * throws IllegalArgumentException before the cast.
     */
    @Override public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (DebugFlags.enabled && (!(obj instanceof PathMd5))) {
            throw new IllegalArgumentException("obj is not AssetEntryRelation!");
        }

        PathMd5 pm = (PathMd5) obj;
        return this.path.equalsIgnoreCase(pm.path) && this.md5.equals(pm.md5);
    }

    /**
     * Built from the case-folded path and md5, so case differences in path do not change the hash.
     */
    @Override public int hashCode() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < this.path.length(); i++) {
            // Upper then lower casing folds each character to one form, the way equalsIgnoreCase
            // compares them. For example, "A.JPG" and "a.jpg" both become "a.jpg".
            sb.append(Character.toLowerCase(Character.toUpperCase(this.path.charAt(i))));
        }
        // For example, path "a.jpg" with md5 "x" hashes the string "a.jpg-x".
        sb.append("-").append(md5);
        return sb.toString().hashCode();
    }
}

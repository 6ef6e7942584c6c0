/*
 * Serializable tags naming where items come from, with shared constants for library, backup and
 * pick; each holds only its string name.
 */
package app.gallery.ui.backup;

import java.io.Serializable;

public class SourceType implements Serializable {
    public static final SourceType LIBRARY = new SourceType("lib");
    public static final SourceType BACKUP = new SourceType("backup");
    public static final SourceType PICK = new SourceType("pick");

    public String name;

    public SourceType(String name) {
        this.name = name;
    }
}

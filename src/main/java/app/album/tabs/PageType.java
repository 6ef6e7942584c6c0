/*
 * Fixed set of string-tagged source types for album pages. Each constant is created once when the
 * class loads and is shared from then on. The constants are typed as SourceType, so they can be
 * passed wherever the base type is expected.
 */
package app.album.tabs;

import app.gallery.ui.backup.SourceType;

public class PageType extends SourceType {
    /**
     * The string is handed unchanged to SourceType.
     */
    public PageType(String sourceType) {
        super(sourceType);
    }

    public static final SourceType NO_BACKUP =  new PageType("no_backup");
    public static final SourceType DOWNLOAD =  new PageType("download");
    public static final SourceType DIRECTORY =  new PageType("directory");
    public static final SourceType PEOPLE =  new PageType("people");
    public static final SourceType MOMENT =  new PageType("moment");
    public static final SourceType ALBUM =  new PageType("album");
    public static final SourceType TAG =  new PageType("tag");
    public static final SourceType RECYCLER =  new PageType("recycler");
    public static final SourceType MOMENT_EVALUATE =  new PageType("moment_evaluate");
    public static final SourceType FEED = new PageType("feed");
    public static final SourceType SEARCH =  new PageType("search");
}

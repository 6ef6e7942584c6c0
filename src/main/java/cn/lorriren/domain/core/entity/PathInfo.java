package cn.lorriren.domain.core.entity;

import java.util.List;

public class PathInfo {
    /**
     * Field names use snake case, matching the data they are mapped from.
     */
    public List<SubPath> paths;
    public List<String> root_paths;

    public static final class SubPath {
        public String name;
        public String path;
        public String icon;
        public int priority;
        public boolean recommend_import;
        public boolean auto_backup;
        public boolean editable;
        //if dirPath is tag, tagId is defined
        public long tag_id;
        //if dirPath is path, default_import is defined
        public boolean default_import;
    }
}

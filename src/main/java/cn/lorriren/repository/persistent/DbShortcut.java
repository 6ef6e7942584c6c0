/*
 * Holds one shortcut's ids, name, type, uri and creation time.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

public class DbShortcut {
    public long createTime;
    public long idLong;
    public String idStr;
    public List<String> idStrList;
    public String name;
    public int type;
    public String uri;

    @Override
    public String toString() {
        // Only uri is added after the default object string.
        StringBuilder builder = new StringBuilder(super.toString()).append("|uri:");
        builder.append(this.uri);
        return builder.toString();
    }
}

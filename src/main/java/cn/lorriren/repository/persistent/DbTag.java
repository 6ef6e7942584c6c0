/*
 * Holds one tag's id, name and type.
 */
package cn.lorriren.repository.persistent;

public class DbTag {
    public String name;
    public long tag_id;
    public int type;
}

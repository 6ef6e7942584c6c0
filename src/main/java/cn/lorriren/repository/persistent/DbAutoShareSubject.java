/*
 * All fields are boxed, so any of them can be null.
 */
package cn.lorriren.repository.persistent;

public class DbAutoShareSubject {
    public Long idLong;
    public String idStr;
    public Long toSpaceId;
    public Integer type;
}

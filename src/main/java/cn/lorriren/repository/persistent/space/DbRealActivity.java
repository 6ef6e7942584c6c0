/*
 * Pairs one DbSpaceActivity with its list of DbSpaceComment rows.
 */
package cn.lorriren.repository.persistent.space;

import java.util.List;

public class DbRealActivity {
    public DbSpaceActivity dbSpaceActivity;
    public List<DbSpaceComment> dbSpaceComments;
}

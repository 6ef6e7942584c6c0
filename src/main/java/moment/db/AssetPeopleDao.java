/*
 * Writes AssetPerson rows into the AssetPeople table and clears that table, using a Room database.
 * The constructor builds two reusable statements: an insertion adapter whose bind fills one row's
 * parameters, and a shared DELETE statement. Each public method opens its own transaction, so a
 * bulk insert or a wipe either completes whole or leaves the table as it was.
 */
package moment.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import app.moment.AssetPerson;

public final class AssetPeopleDao extends AbstractDao {
    public final RoomDatabase database;
    /**
     * Binds one AssetPerson per row; parameters 1 to 4 fill the columns in the order written in
     * createQuery, so changing the column list means changing these indices too.
     */
    public final EntityInsertionAdapter<AssetPerson> insertAdapter;
    public final SharedSQLiteStatement deleteAllStatement;

    public AssetPeopleDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                AssetPerson person = (AssetPerson) value;
                String assetId = person.assetId;
                // A null assetId is stored as SQL NULL instead of being passed to bindString.
                if (assetId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, assetId);
                }
                statement.bindLong(2, person.peopleId);
                String peopleName = person.peopleName;
                if (peopleName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, peopleName);
                }
                statement.bindLong(4, person.score);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw; since insert runs inside a
                // transaction, rows already inserted from the same list are rolled back with it.
                return "INSERT OR ABORT INTO `AssetPeople` (`assetId`,`peopleId`,`peopleName`,`peopleType`) VALUES (?,?,?,?)";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM AssetPeople";
            }
        };
    }

    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran, so a failing delete
            // leaves the table intact; the statement is released only after the transaction ends.
            database.endTransaction();
            deleteAllStatement.release(statement);
        }
    }

    public void insert(List<AssetPerson> people) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(people);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}

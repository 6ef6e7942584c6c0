/*
 * Provides the shared AppDatabase instance through its lazy singleton accessor.
 */
package cn.lorriren.repository.persistent;

public class AppDatabaseModule {
    public AppDatabase provideAppDatabase() {
        return AppDatabase.getDatabase();
    }
}

package cn.lorriren.moment.domain.sqldb;

import app.util.AppContextHolder;
import moment.db.AbstractDao;
import moment.db.AbstractMomentDao;

import i.u.v_2;

/**
 * Database kept as one instance for the whole process.
 */
public abstract class MomentTempDatabase extends v_2 {
    public static volatile MomentTempDatabase INSTANCE;

    public abstract AbstractDao getMomentDao();

    public abstract AbstractMomentDao getPeopleDao();

    public static MomentTempDatabase getDatabase() {
        // Double-checked locking; INSTANCE is volatile so other threads never see a half-built
        // database.
        if (INSTANCE == null) {
            synchronized (MomentTempDatabase.class) {
                if (INSTANCE == null) {
                    // Built from the application context so the instance does not hold on to any
                    // activity.
                    INSTANCE = (MomentTempDatabase) new v_2.a<>(AppContextHolder.context, MomentTempDatabase.class, null).a();
                }
            }
        }
        return INSTANCE;
    }
}

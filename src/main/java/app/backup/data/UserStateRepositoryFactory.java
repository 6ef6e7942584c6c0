package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import p.a.b;

import s.a.a;

/**
 * Builds a UserStateRepositoryImpl2 from the provided SpaceDatabase on each get().
 */
public final class UserStateRepositoryFactory implements b {
    public final a<SpaceDatabase> database;

    public UserStateRepositoryFactory(a<SpaceDatabase> database) {
        this.database = database;
    }

    @Override
    public Object get() {
        return new UserStateRepositoryImpl2(this.database.get());
    }
}

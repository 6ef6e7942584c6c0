/*
 * Supplies the database keyed by the space context's buildKey value, reusing any cached instance.
 */
package cn.lorriren.repository.persistent;

import app.space.SpaceContext;

public class SpaceDatabaseModule {

    public SpaceDatabase provideSpaceDatabase(SpaceContext context) {
        return SpaceDatabase.getDatabase(context.buildKey());
    }
}

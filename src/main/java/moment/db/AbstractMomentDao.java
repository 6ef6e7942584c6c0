/*
 * Empty base type extended by MomentAssetDao; it declares no members.
 */
package moment.db;

public abstract class AbstractMomentDao {
}

/*
 * Empty base type extended by AssetPeopleDao; it declares no members.
 */
package moment.db;

public abstract class AbstractDao {
}

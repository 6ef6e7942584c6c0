/*
 * Declares an empty class with no members or behaviour.
 */
package app.media.data;

public class DataSourceModule {
}

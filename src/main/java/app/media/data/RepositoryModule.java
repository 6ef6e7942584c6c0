/*
 * Empty class; the data factories here need a non-null instance of it.
 */
package app.media.data;

public class RepositoryModule {
}

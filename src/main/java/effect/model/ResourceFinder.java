package effect.model;

/**
 * Creates and releases native resource finder instances.
 */
public interface ResourceFinder {
  /**
   * Returns handle to a native resource finder instance.
   */
  long createNativeResourceFinder(long pointer);

  /**
   * Release the native resource finder instance.
   */
  void release(long pointer);
}

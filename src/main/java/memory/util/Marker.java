package memory.util;

/**
 * Marker interface.
 */
public interface Marker {
}

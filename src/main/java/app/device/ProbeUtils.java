/*
 * Final class without any fields or methods.
 */
package app.device;

public final class ProbeUtils {
}

/*
 * Empty final class that carries only the class annotation.
 */
package app.device;

import com.bytedance.JProtect;

@JProtect
public final class ProbeHelper {
}

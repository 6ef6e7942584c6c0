package memory.util;

/**
 * Global switch read by LogcatLogger on every call; false means all memory logs are dropped.
 */
public class LogSwitch {
    /**
     * Set it to true to print log.
     */
    public static boolean enabled = false;
}

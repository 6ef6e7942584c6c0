package app.apm.monitor;

import app.util.Logger2;

/**
 * Receives exception reports built by AppContextHolder and writes them to the log.
 */
public final class ExceptionMonitor {
    private static final ExceptionMonitor INSTANCE = new ExceptionMonitor();

    public static ExceptionMonitor getInstance() {
        return INSTANCE;
    }

    public void monitorException(String category, String json, String message, boolean mainThread) {
        Logger2.error("ExceptionMonitor", category + (mainThread ? " (main) " : " ") + message + " " + json);
    }
}

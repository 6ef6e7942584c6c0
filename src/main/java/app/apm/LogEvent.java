package app.apm;

import app.util.Logger2;

/**
 * A monitor event queued on the APM dispatch thread; running it sends it to the log.
 */
public class LogEvent implements Runnable {
    private final String text;

    public LogEvent(String category, org.json.JSONObject log, boolean sampled) {
        this.text = java.util.Arrays.toString(new Object[]{category, log, sampled});
    }

    @Override
    public void run() {
        Logger2.debug("LogEvent", text);
    }
}

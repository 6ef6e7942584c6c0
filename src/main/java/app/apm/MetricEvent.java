package app.apm;

import app.util.Logger2;

/**
 * A monitor event queued on the APM dispatch thread; running it sends it to the log.
 */
public class MetricEvent implements Runnable {
    private final String text;

    public MetricEvent(String category, org.json.JSONObject metric, org.json.JSONObject logExtra) {
        this.text = java.util.Arrays.toString(new Object[]{category, metric, logExtra});
    }

    @Override
    public void run() {
        Logger2.debug("MetricEvent", text);
    }
}

package app.apm;

import app.util.Logger2;

/**
 * A monitor event queued on the APM dispatch thread; running it sends it to the log.
 */
public class ServiceMonitorEvent implements Runnable {
    private final String text;

    public ServiceMonitorEvent(String category, String eventType, org.json.JSONObject metric, org.json.JSONObject commonData, org.json.JSONObject logExtra) {
        this.text = java.util.Arrays.toString(new Object[]{category, eventType, metric, commonData, logExtra});
    }

    @Override
    public void run() {
        Logger2.debug("ServiceMonitorEvent", text);
    }
}

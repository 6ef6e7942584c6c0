/*
 * Holds the ApiException configuration object passed to its constructor.
 */
package effect.handler;

import app.effects.manager.sdk.core.ApiException;

public class ServiceHolder {
    public ApiException config;

    public ServiceHolder(ApiException config) {
        this.config = config;
    }
}

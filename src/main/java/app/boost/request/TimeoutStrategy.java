/*
 * Timeout handling choices; under USE_OURS, doRequest arms a TimeoutTask.
 */
package app.boost.request;

public enum TimeoutStrategy {

    USE_PROVIDERS,
    USE_OURS,
    USER_CANCEL,
    ONE_TIME,
    ETERNAL;

    TimeoutStrategy() {
    }
}

/*
 * Execution modes createBoostRequest assigns; ASYNC unless switched to DIRECT.
 */
package app.boost.request;

public enum ExecuteMode {

    DIRECT,
    ASYNC
}

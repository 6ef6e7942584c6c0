/*
 * Ordering rules that compareTo and buildRequest switch on.
 */
package app.boost.request;

public enum UpdateStrategy {

    FIFO,
    LIFO,
    SMALL,
    LAGER;

    UpdateStrategy() {}
}

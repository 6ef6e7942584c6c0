/*
 * Two-argument callback that passes a String and an Integer to MessageRepository.updateCount and
 * returns the String unchanged.
 */
package app.consumers;

import r.a.w.c;

public final class StringFunction implements c {
    public static final StringFunction INSTANCE = new StringFunction();

    private StringFunction() {
    }

    @Override
    public final Object a(Object o, Object o1) {
        String message = (String) o;
        MessageRepository.updateCount(message, (Integer) o1);
        return message;
    }
}

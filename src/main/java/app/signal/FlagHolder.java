package app.signal;

import r.a.b0.a;

public class FlagHolder {
    public a<Boolean> state;

    /**
     * Has no setter; callers push values into state directly.
     */
    public FlagHolder() {
        state = a.f(false);
    }
}

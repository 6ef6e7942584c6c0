package app.search.suggest;

import p.a.b;

/**
 * Each get() returns a fresh Tokenizer with its own loaded flag.
 */
public final class StopWordLoaderProvider implements b<Tokenizer> {
    public static final StopWordLoaderProvider instance = new StopWordLoaderProvider();

    @Override
    public Tokenizer get() {
        return new Tokenizer();
    }
}

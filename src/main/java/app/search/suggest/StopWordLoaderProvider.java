/*
 * Dagger factory with a shared instance; each get returns a new Tokenizer, and each Tokenizer
 * loads its own stop words.
 */
package app.search.suggest;

import dagger.internal.Factory;

public final class StopWordLoaderProvider implements Factory<Tokenizer> {
    public static final StopWordLoaderProvider instance = new StopWordLoaderProvider();

    @Override
    public Tokenizer get() {
        return new Tokenizer();
    }
}

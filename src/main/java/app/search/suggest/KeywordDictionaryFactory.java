package app.search.suggest;

import p.a.b;

/**
 * Returns a new dictionary on every get(), so each caller gets its own maps.
 */
public final class KeywordDictionaryFactory implements b {
    public static final KeywordDictionaryFactory INSTANCE = new KeywordDictionaryFactory();

    @Override
    public Object get() {
        return new KeywordDictionary();
    }
}

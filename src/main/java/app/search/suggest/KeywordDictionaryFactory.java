/*
 * Dagger factory with one shared instance that builds a new KeywordDictionary, refilling every
 * table, on each get().
 */
package app.search.suggest;

import dagger.internal.Factory;

public final class KeywordDictionaryFactory implements Factory<KeywordDictionary> {
    public static final KeywordDictionaryFactory INSTANCE = new KeywordDictionaryFactory();

    @Override
    public KeywordDictionary get() {
        return new KeywordDictionary();
    }
}

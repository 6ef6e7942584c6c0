package app.search.suggest;

/**
 * Holds a single mutable id field; nothing here initializes it.
 */
public class IndexDoc {
    public String id;
}

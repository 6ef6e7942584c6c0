package app.search.suggest;

/**
 * Holds a single mutable text field; nothing here initializes it.
 */
public class IndexDoc {
    public String text;
}

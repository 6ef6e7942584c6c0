/*
 * Search result with a subject id and a title; toString returns the title, which may be null.
 */
package app.search.suggest;

import app.search.DocumentId;

public class SearchHit {
    public DocumentId searchSubject;
    public String title;

    @Override
    public String toString() {
        return this.title;
    }
}

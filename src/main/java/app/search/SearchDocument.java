/*
 * Search record: a title, the texts and a DocumentId that starts non-null, so its fields can be
 * set directly.
 */
package app.search;

import java.util.List;

public class SearchDocument {
    public DocumentId docId = new DocumentId();
    public String title;
    public String primeText;
    public List<String> secondaryTexts;

    public String toString() {
        return title + '|' + docId;
    }
}

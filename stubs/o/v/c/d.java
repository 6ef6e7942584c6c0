// Stands in for an event of a vendor SDK reached under the short name o.v.c (not available here):
// an id, a name and a tag.
package o.v.c;

public class d {
    public final int id;
    public final String name;
    public final String tag;

    public d(int id, String name, String tag) {
        this.id = id;
        this.name = name;
        this.tag = tag;
    }
}

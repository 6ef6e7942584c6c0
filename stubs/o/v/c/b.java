// Stands in for an event listener of a vendor SDK reached under the short name o.v.c (not
// available here): it is handed each event d.
package o.v.c;

public interface b {
    void a(d event);
}

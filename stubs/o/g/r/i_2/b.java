// Stands in for a builder of a vendor SDK reached under the short name o.g.r.i_2 (not available
// here): it is bound to a class and builds a result naming it.
package o.g.r.i_2;

public class b {
    private Class<?> bound;

    public void a(Class<?> cls) {
        this.bound = cls;
    }

    public Object a() {
        return bound;
    }
}

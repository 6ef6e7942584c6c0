package o.t.a.f.i;

/**
 * Stands in for the passport SDK's default dialog handler (not published); it shows nothing.
 */
public class a {
}

// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.b.a.v;

/** The platform the SDK runs on. */
public enum l_2 {
    ANDROID,
    IOS
}

// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.b.a;

/**
 * The effect-platform half of a configuration that the SDK's builders fill in next to their own
 * fields (keys, versions, device, hosts, workspace, converters, executor). It only keeps them.
 */
public class EffectConfigBuilder {
    public Object a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, q, r;
}

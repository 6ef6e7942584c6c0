// Stand-in for the resource-package SDK's downloaded package (outside code that can't be had):
// the channel name and the version of the package that is on the device.
package n.b.z.gecko;

public class GeckoPackage {
    public final String channel;
    public final long version;

    public GeckoPackage(String channel, long version) {
        this.channel = channel;
        this.version = version;
    }
}

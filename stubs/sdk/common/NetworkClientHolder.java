// Stand-in for a common part of the vendor SDKs, which can't be had here.
package sdk.common;

public final class NetworkClientHolder {
    public static volatile Object client = new DefaultNetworkClient();

    private NetworkClientHolder() {
    }
}

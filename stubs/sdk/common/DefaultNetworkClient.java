// Stand-in for a common part of the vendor SDKs, which can't be had here.
package sdk.common;

/** The SDKs' network client before the app installs its own; it sends nothing. */
public class DefaultNetworkClient {
}

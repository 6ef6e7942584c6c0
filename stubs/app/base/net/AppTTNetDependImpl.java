package app.base.net;

import android.content.Context;

import host.common.ttnet.depend.NetDepend;

/**
 * Stands in for the base library's TTNet host dependency (not served): the NetDepend the call
 * factories read the application context from.
 */
public class AppTTNetDependImpl extends NetDepend {
    public AppTTNetDependImpl(Context context) {
        super(context);
    }
}

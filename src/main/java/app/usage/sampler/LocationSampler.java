/*
 * Follows location update requests on the location service interface. invoke maps
 * requestLocationUpdates to start and removeUpdates to stop, both keyed by the argument key.
 * Records are therefore written only when the first request begins or the last one ends. aggregate
 * totals on and off time with sumDuration.
 */
package app.usage.sampler;

import android.text.TextUtils;

import app.model.UsageRecord;
import app.usage.hook.ServiceHook;
import app.usage.stats.UsageSnapshot;
import app.util.ArgUtils;
import app.util.LongPair;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 定位机制的性能消耗大
 *
 * 同样是存在重复调用时启停的问题，与Power的类似。RefCountedSampler.start/stop()
 */
public class LocationSampler extends RefCountedSampler implements ServiceHook {

    public LocationSampler() {
        super("location");
    }

    @Override
    public void aggregate(UsageSnapshot snapshot, List<UsageRecord> records, int start, int last) {
        LongPair pair = sumDuration(records, start, last);
        snapshot.locationOnTime = (Long) pair.first;
        snapshot.locationOffTime = (Long) pair.second;
    }

    @Override
    public void invoke(Object proxy, Method method, Object[] args) {
        try {
            String method_name = method.getName();
            if (TextUtils.equals(method_name, "requestLocationUpdates")) {
                // The argument key is the holder tag. A request with a key already in tags replaces
                // that request, so it is not counted again.
                String key = ArgUtils.argsKey(args);
                if (!tags.contains(key)) {
                    start(key);
                }
            } else if (TextUtils.equals(method_name, "removeUpdates")) {
                // stop decrements refCount whenever it is positive, even if this key was never
                // added to tags.
                stop(ArgUtils.argsKey(args));
            }
        } catch (Exception e) {
        }

    }

    @Override
    public String getServiceName() {
        return "android.location.ILocationManager";
    }
}

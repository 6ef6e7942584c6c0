/*
 * Resolves lat-long points keyed by string into a pair of maps: one string-to-string, one
 * string-to-Location.
 */
package app.domain.repository;

import android.util.Pair;

import cn.lorriren.domain.core.entity.LatLong;
import cn.lorriren.domain.core.entity.Location;

import java.util.Map;

public interface LocationResolver {
  Pair<Map<String, String>, Map<String, Location>> resolveLocations(Map<String, LatLong> latLongs);
}

/*
 * Turns named coordinates into locations with one call to the space API. resolveLocations returns
 * a pair: the response's id-to-hash map, and a map from each key to its converted Location. A
 * failed call or a response without data gives an empty pair instead of an exception.
 */
package n.b.api.sync;

import android.util.Pair;

import app.domain.repository.LocationResolver;
import app.network.api.LorrirenApi;
import app.network.api.SpaceApi;
import cn.lorriren.domain.core.entity.LatLong;
import cn.lorriren.domain.core.entity.Location;
import cn.lorriren.network.data.NLocation;
import cn.lorriren.network.data.NLocations;
import cn.lorriren.network.response.NLocationsResponse;

import java.util.HashMap;
import java.util.Map;

import n.b.api.http.HttpHelper;
import app.util.monitor.ApiException;

public class LocationLoader implements LocationResolver {
    public SpaceApi client = LorrirenApi.getDefault();

    @Override
    public Pair<Map<String, String>, Map<String, Location>> resolveLocations(Map<String, LatLong> latLongs) {
        NLocationsResponse response = null;
        try {
            response = HttpHelper.execute(client.getLocations(latLongs));
        } catch (ApiException e) {
            // The ApiException is only printed; response stays null and the empty result below is
            // returned.
            e.printStackTrace();
        }

        Map<String, Location> locationMap = new HashMap<>();
        if (response != null && response.data != null) {
            NLocations nLocations = response.data;
            for (Map.Entry<String, NLocation> entry : nLocations.locations.entrySet()) {
                // Each NLocation is converted with its own map key passed in.
                locationMap.put(entry.getKey(), entry.getValue().toLocation(entry.getKey()));
            }

            return Pair.create(nLocations.id_to_hash, locationMap);
        }

        // Both maps are empty when the call failed or returned no data.
        return Pair.create(new HashMap<>(), locationMap);
    }
}

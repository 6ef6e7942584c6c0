/*
 * Wraps a Location in a persistable holder.
 */
package cn.lorriren.repository.persistent;

import cn.lorriren.domain.core.entity.Location;

public class DbLocation {
    public Location location;

    public static DbLocation fromLocation(Location location) {
        // A null location gives null instead of an empty wrapper. Otherwise the same Location
        // reference is stored without a copy.
        if (location != null) {
            DbLocation dbLocation = new DbLocation();
            dbLocation.location = location;
            return dbLocation;
        }
        return null;
    }
}

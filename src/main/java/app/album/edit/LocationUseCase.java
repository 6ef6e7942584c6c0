/*
 * Resolves a location id through the repository's map. A null or unknown id returns
 * UNKNOWN_LOCATION, never null. The async variant runs the same lookup on the io scheduler.
 */
package app.album.edit;

import cn.lorriren.domain.core.entity.Location;

import app.asset.entry.LocationRepository;
import n.b.z.u.EpSchedulers;

import io.reactivex.Observable;

public class LocationUseCase {
  public LocationRepository locationRepository;

  public LocationUseCase(LocationRepository locationRepository) {
    this.locationRepository = locationRepository;
  }

  public Location getLocation(String id) {
    if (id == null) {
      return Location.UNKNOWN_LOCATION;
    }
    // The whole map is fetched again on every lookup.
    Location location = locationRepository.getLocations().get(id);
    if (location == null) {
      location = Location.UNKNOWN_LOCATION;
    }
    return location;
  }

  public Observable<Location> getLocationAsync(String id) {
    return Observable.just(0)
        .map(i -> getLocation(id))
        .subscribeOn(EpSchedulers.io());
  }
}

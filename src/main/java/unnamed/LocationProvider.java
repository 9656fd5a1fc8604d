package unnamed;

import android.location.Location;
import android.location.LocationManager;

/**
 * Finds the location that the settings request sends.
 */
public final class LocationProvider
{
	/**
	 * The newest fix that LocationUpdateListener received, else the manager's last known GPS fix,
	 * else null.
	 */
	public static GeoLocation lookup(LocationManager manager)
	{
		Location fix = LocationUpdateListener.newest;
		if (fix == null && manager != null)
			fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix == null)
			return null;
		return new GeoLocation(fix.getLatitude(), fix.getLongitude());
	}
}

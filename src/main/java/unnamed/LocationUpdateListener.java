package unnamed;

import android.location.Location;
import android.location.LocationListener;

/**
 * Registered by ProBtn.open for GPS updates. It keeps the newest fix for LocationProvider.
 */
public final class LocationUpdateListener implements LocationListener
{
	static Location newest;

	@Override
	public final void onLocationChanged(Location location)
	{
		newest = location;
	}
}

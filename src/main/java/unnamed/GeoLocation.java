package unnamed;

/**
 * A GPS fix, as the settings request sends it under "Location".
 */
public final class GeoLocation
{
	public final double latitude;
	public final double longitude;

	public GeoLocation(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}
}

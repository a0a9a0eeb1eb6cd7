/*
 * Stand-in for the JSR-179 location API (the GPS device), which no registry
 * serves. Only the members gps/GPS.java calls. The position comes from the
 * system property "gps.position" ("ln,lat" in WGS-84 degrees); with none set
 * the device has no fix and getLocation throws LocationException.
 */
package javax.microedition.location;

public class LocationProvider {

	public static LocationProvider getInstance(Criteria criteria) throws LocationException {
		return new LocationProvider();
	}

	/**
	 * Timeout ignored; JSR-179 rejects 0 or below -1.
	 */
	public Location getLocation(int timeout) throws LocationException, InterruptedException {
		String position = System.getProperty("gps.position");
		if (position == null || position.indexOf(',') == -1) {
			throw new LocationException("no fix");
		}
		int comma = position.indexOf(',');
		double ln = Double.parseDouble(position.substring(0, comma).trim());
		double lat = Double.parseDouble(position.substring(comma + 1).trim());
		return new Location(new QualifiedCoordinates(lat, ln));
	}
}

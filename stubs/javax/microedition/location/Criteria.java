/*
 * Stand-in for the JSR-179 location API (the GPS device), which no registry
 * serves. Only the members gps/GPS.java calls. The position comes from the
 * system property "gps.position" ("ln,lat" in WGS-84 degrees); with none set
 * the device has no fix and getLocation throws LocationException.
 */
package javax.microedition.location;

public class Criteria {
}

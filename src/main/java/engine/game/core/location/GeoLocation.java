/*
 * Holds a latitude and longitude pair that the constructor sets once, after which the values are
 * only read.
 */
package engine.game.core.location;

/** A position on the earth, in degrees. */
public class GeoLocation {
    private final double latitude;
    private final double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

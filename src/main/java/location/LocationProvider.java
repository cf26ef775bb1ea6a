/*
 * Single-method interface that supplies a LocationInfo through getLocation().
 */
package location;

public interface LocationProvider {
    LocationInfo getLocation();
}

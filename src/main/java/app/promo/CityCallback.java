/*
 * Result callback for CityLocator: a resolved city name, or a failure with no details.
 */
package app.promo;

public interface CityCallback {
    void onSuccess(String city);

    void onFail();
}

/*
 * Derives a two-letter country code from the device's last known location, or normalizes a code
 * given as text. getLastKnownCountry picks a cached fix and passes it to reverseGeocodeCountry,
 * which asks Geocoder for one address. Each exception on this path ends in an empty string rather
 * than being thrown to the caller.
 */
package app.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public final class LocationUtil {

    public static String getLastKnownCountry(com.dormevo.renbebex.FinanceApp app) {
        try {
            // Either fine or coarse permission is enough.
            if (app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && app.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return "";
            }
            // The network provider's cached fix is tried first, and GPS only when the network
            // provider has none. No new fix is requested.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                return reverseGeocodeCountry(app, location);
            }
            Location location2 = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location2 != null ? reverseGeocodeCountry(app, location2) : "";
        } catch (SecurityException ignored) {
            return "";
        } catch (Exception e) {
            CrashReporter.logException(e);
            return "";
        }
    }

    public static String reverseGeocodeCountry(com.dormevo.renbebex.FinanceApp app, Location location) {
        try {
            // getFromLocation is synchronous and blocks the calling thread while it may do network
            // I/O.
            List<Address> addresses = new Geocoder(app, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            String countryCode = addresses.get(0).getCountryCode();
            return !TextUtils.isEmpty(countryCode) ? countryCode.toUpperCase(Locale.US) : "";
        } catch (Exception e) {
            CrashReporter.logException(e);
            return "";
        }
    }

    public static String normalizeCountryCode(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }
        String code = countryCode.trim().toUpperCase(Locale.ENGLISH);
        // The code is trimmed and upper-cased first, so " us " gives "US". Anything not exactly
        // two characters long, such as "USA", or the code ZZ, gives an empty string.
        if (code.length() != 2 || "ZZ".equals(code)) {
            return "";
        }
        return code;
    }
}

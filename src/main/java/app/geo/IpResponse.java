/*
 * Reads a reply whose geo_details object holds city, region and country names; Gson builds the
 * static nested GeoDetails for that object.
 */
package app.geo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where the device's IP address is.
 */
public class IpResponse {

    @SerializedName("geo_details")
    @Expose
    private GeoDetails geoDetails;

    /**
     * Returns null when geo_details is missing, so callers check it before reading the names.
     */
    public GeoDetails getGeoDetails() {
        return geoDetails;
    }

    public static class GeoDetails {

        @SerializedName("city")
        @Expose
        private String city;

        /**
         * Each name is null when its own key is absent, even when geo_details is present.
         */
        @SerializedName("region_name")
        @Expose
        private String regionName;

        @SerializedName("country_name")
        @Expose
        private String countryName;

        public String getCity() {
            return city;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getCountryName() {
            return countryName;
        }
    }
}

/*
 * Holds a reverse-geocoded address made of an id, country, province, city, district, street and a
 * business list, and turns it into display strings. A no-argument instance keeps the unknown id
 * and empty fields, which is what UNKNOWN_LOCATION is, and isValid rejects it. getCorrectCity and
 * formatString treat the country "中国" specially.
 */
package cn.lorriren.domain.core.entity;

import android.text.TextUtils;

import java.util.List;

public class Location {
    public static final Location UNKNOWN_LOCATION = new Location();

    public static final String UNKNOWN_GEO_LOCATION = "unknown_geo_location";

    public static final String FAKE_ID = "fake";

    public String id = UNKNOWN_GEO_LOCATION;
    public String country = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    /**
     * Null by default, so getTitle and formatString check for null before using it.
     */
    public List<String> business = null;

    public Location(String id, String country, String province, String city,
                    String district, String street, List<String> business) {
        this.id = id;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.business = business;
    }

    public Location() {
    }

    public String getCorrectCity() {
        // Returns city when the country is "中国" and province otherwise.
        return "中国".equals(country) ? city : province;
    }

    /**
     * Picks the most specific suffix: the first business name, otherwise street if it is
     * non-empty, otherwise district. It appends that suffix to city with no separator, e.g. city
     * "杭州市", no business and street "文一西路" give "杭州市文一西路".
     */
    public String getTitle() {
        String suffix = null;
        if (business != null && business.size() > 0) {
            suffix = business.get(0);
        } else if (!TextUtils.isEmpty(street)) {
            suffix = street;
        } else {
            suffix = district;
        }
        return suffix != null ? new StringBuilder().append(city).append(suffix).toString() : city;
    }

    public String getId() {
        return id;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public List<String> getBusiness() {
        return this.business;
    }

    public String formatString() {
        StringBuilder sb = new StringBuilder();
        // Country is left out when it is "中国". City is added only when it differs from province,
        // so when both are the same the name appears once.
        if (!"中国".equals(country)) {
            append(sb, country);
        }
        append(sb, province);
        if (!TextUtils.equals(province, city)) {
            append(sb, city);
        }
        append(sb, district);
        append(sb, street);
        if (business != null) {
            for (String s : business) {
                append(sb, s);
            }
        }
        return sb.toString();
    }

    /**
     * Skips null and empty parts. The parts that remain are joined with no separator.
     */
    private void append(StringBuilder sb, String s) {
        if (!TextUtils.isEmpty(s)) {
            sb.append(s);
        }
    }

    /**
     * A null, empty or unknown-sentinel id is invalid, while FAKE_ID passes this check.
     */
    public boolean isValid() {
        return !UNKNOWN_GEO_LOCATION.equals(id) && !TextUtils.isEmpty(id);
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Location{");
        sb.append("id='").append(id).append('\'');
        sb.append(", country='").append(country).append('\'');
        sb.append(", province='").append(province).append('\'');
        sb.append(", city='").append(city).append('\'');
        sb.append(", district='").append(district).append('\'');
        sb.append(", street='").append(street).append('\'');
        sb.append(", business=").append(business);
        sb.append('}');
        return sb.toString();
    }
}

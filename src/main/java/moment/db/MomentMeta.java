package moment.db;

/**
 * One row of a moment template's meta query (sql_create_meta): what the moment is called and
 * where and whom it is about; composeType is the comma-separated list of compose types.
 */
public class MomentMeta {
    public String id;
    public int type;
    public String title;
    public String subTitle;
    public String composeType;
    public String country;
    public String province;
    public String city;
    public String person;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getComposeType() {
        return composeType;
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

    public String getPerson() {
        return person;
    }
}

/*
 * Moment fields shared by Moment and its subclasses: id, titles, type, compose types, location
 * text, person and version. A copy constructor duplicates them from another moment.
 */
package app.moment;

public class BaseMoment {
    public String briefTitle;
    public String city;
    public MomentComposeType composeTypes;
    public String country;
    public String id;
    public String person;
    public String province;
    public String subTitle;
    public String title;
    public int type;
    public int version;

    public BaseMoment() {
        this.version = 0;
    }

    /**
     * When composeTypes is null, a new empty MomentComposeType is returned and not stored. Changes
     * made to that returned object are therefore lost.
     */
    public MomentComposeType getComposeType() {
        MomentComposeType momentComposeType = this.composeTypes;
        return momentComposeType == null ? new MomentComposeType() : momentComposeType;
    }

    @Override
    public String toString() {
        return "Moment:id:" + this.id + "|title:" + this.title + "|type:" + this.type + "|composeType:" + getComposeType().toString();
    }

    /**
     * Copies field by field, with version taken from the source. composeTypes is copied as a
     * reference, so the copy and the source share one MomentComposeType object.
     */
    public BaseMoment(BaseMoment baseMoment) {
        this.version = 0;
        this.id = baseMoment.id;
        this.type = baseMoment.type;
        this.title = baseMoment.title;
        this.briefTitle = baseMoment.briefTitle;
        this.subTitle = baseMoment.subTitle;
        this.composeTypes = baseMoment.composeTypes;
        this.country = baseMoment.country;
        this.province = baseMoment.province;
        this.city = baseMoment.city;
        this.person = baseMoment.person;
        this.version = baseMoment.version;
    }
}

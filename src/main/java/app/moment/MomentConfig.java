/*
 * Immutable moment settings: id, title texts, cover, priority and type, with country, province,
 * city and person held as ints and the compose type held as one String.
 */
package app.moment;

public class MomentConfig {
    public final String briefTitle;
    public final int city;
    public final String composeType;
    public final String cover;
    public final String momentId;
    public final int person;
    public final int priority;
    public final int province;
    public final String subTitle;
    public final String title;
    public final int type;

    public final int country;

    /**
     * The parameter order differs from the field order. country, province and city come after
     * type, and composeType comes before person, so arguments must follow this signature.
     */
    public MomentConfig(String momentId, String title, String briefTitle, String cover, String subTitle, int priority, int type, int country, int province, int city, String composeType, int person) {
        this.momentId = momentId;
        this.title = title;
        this.briefTitle = briefTitle;
        this.cover = cover;
        this.subTitle = subTitle;
        this.priority = priority;
        this.type = type;
        this.country = country;
        this.province = province;
        this.city = city;
        this.composeType = composeType;
        this.person = person;
    }
}

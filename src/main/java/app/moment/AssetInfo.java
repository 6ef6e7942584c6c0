/*
 * Record of one media asset: id, MIME type, pixel size, score, creation time, country, province
 * and city, whether it has the user, and a set of boolean tag flags. toString renders these as
 * pipe-separated "key:value" pairs for logging.
 */
package app.moment;

import java.util.ArrayList;

import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class AssetInfo {
    public String assetId;
    public String city;
    public ZonedDateTime creationTime;
    public String country;
    public boolean hasMe;
    public boolean hasTagBaby;
    public boolean hasTagBeach;
    public boolean hasTagBird;
    public boolean hasTagBuilding;
    public boolean hasTagCar;
    public boolean hasTagCartoon;
    public boolean hasTagCat;
    public boolean hasTagDog;
    public boolean hasTagFlower;
    public boolean hasTagFood;
    public boolean hasTagGroup;
    public boolean hasTagHill;
    public boolean hasTagIndoor;
    public boolean hasTagLake;
    public boolean hasTagNightscape;
    public boolean hasTagOther;
    public boolean hasTagPet;
    public boolean hasTagRiver;
    public boolean hasTagSelfie;
    public boolean hasTagSky;
    public boolean hasTagSnow;
    public boolean hasTagStatue;
    public boolean hasTagStreet;
    public boolean hasTagSunset;
    public boolean hasTagText;
    public boolean hasTagTree;
    public int height;
    public String mime;
    public float score;
    public String province;
    public int width;

    public AssetInfo() {
        new ArrayList();
    }

    @Override
    public String toString() {
        String timeText;
        // Any failure while formatting, including a missing time, is caught here. The stack trace
        // is printed and the time text becomes empty, so toString itself never throws for this
        // field.
        try {
            ZonedDateTime time = this.creationTime;
            if (time == null) {
                // Throws on purpose so that a null creation time takes the same empty-text
                // fallback as a formatting error.
                throw new NullPointerException();
            }
            // ISO_OFFSET_DATE_TIME writes the local date-time followed by its UTC offset, without
            // the bracketed zone region id.
            timeText = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(time);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            timeText = "";
        }
        // Null strings print as "null", and score prints in Java float form, for example 0.5
        // becomes "score:0.5". hasTagOther comes last. hasTagBird, hasTagPet, hasTagRiver and
        // hasTagSnow do not appear in the string.
        return "assetId:" + this.assetId + "|mime:" + this.mime + "|creationTime:" + timeText + "|width:" + this.width + "|height:" + this.height + "|score:" + this.score + "|country:" + this.country + "|province:" + this.province + "|city:" + this.city + "|hasMe:" + this.hasMe + "|hasTagBaby:" + this.hasTagBaby + "|hasTagBeach:" + this.hasTagBeach + "|hasTagBuilding:" + this.hasTagBuilding + "|hasTagCar:" + this.hasTagCar + "|hasTagCartoon:" + this.hasTagCartoon + "|hasTagCat:" + this.hasTagCat + "|hasTagDog:" + this.hasTagDog + "|hasTagFlower:" + this.hasTagFlower + "|hasTagFood:" + this.hasTagFood + "|hasTagGroup:" + this.hasTagGroup + "|hasTagHill:" + this.hasTagHill + "|hasTagIndoor:" + this.hasTagIndoor + "|hasTagLake:" + this.hasTagLake + "|hasTagNightscape:" + this.hasTagNightscape + "|hasTagSelfie:" + this.hasTagSelfie + "|hasTagSky:" + this.hasTagSky + "|hasTagStatue:" + this.hasTagStatue + "|hasTagStreet:" + this.hasTagStreet + "|hasTagSunset:" + this.hasTagSunset + "|hasTagText:" + this.hasTagText + "|hasTagTree:" + this.hasTagTree + "|hasTagOther:" + this.hasTagOther;
    }
}

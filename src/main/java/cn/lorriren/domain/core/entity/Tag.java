/*
 * Defines a tag record with a numeric id, a display name, a type code and a creation time,
 * together with the constant ids, names, type codes and status codes used with it. A static
 * registry list is filled once at class load with 43 built-in entity, color and predefined tags.
 * fetchFromCategories searches that list by id and falls back to a fresh placeholder on a miss.
 * New random ids come from generateId, and English names are derived from the id for entity tags
 * only. Equality and hashing use the id alone, so tags sharing an id are interchangeable in sets
 * and maps whatever their name or type.
 */
package cn.lorriren.domain.core.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.analytics.Analytics;

import app.util2.StringHelper;

public class Tag {
    @Deprecated
    public static final int TYPE_CATEGORY = 1;
    /**
     * Type codes held in the final type field; only TYPE_ENTITY gives getNameEng a non-empty
     * result, and only TYPE_COLOR makes isColor return true.
     */
    public static final int TYPE_APP = 3;
    public static final int TYPE_ENTITY = 4;
    public static final int TYPE_PREDEFINE = 5;
    public static final int TYPE_COLOR = 6;
    public static final int TYPE_C2 = 7;
    public static final int TAG_ID_TYPE_LOCAL = 1;
    public static final int TAG_ID_TYPE_CLOUD = 2;

    /**
     * Lower bound enforced by generateId: any draw whose absolute value is below 2 is rejected and
     * redrawn, so generated ids are never 0, 1 or negative.
     */
    public static final long TAG_ID_GENERATE_MIN = 2;
    public static final long TAG_ID_GENERATE_MAX = Long.MAX_VALUE;

    /**
     * Further type codes; of these, the registry uses TYPE_FAVORITE for the favorite and hidden
     * markers and TYPE_ALBUM for the decrypt marker.
     */
    public static final int TYPE_ALBUM = 100;
    public static final int TYPE_ALBUM_SECRET = 101;
    public static final int TYPE_FAVORITE = 103;
    public static final int TYPE_SHARE_ALBUM = 104;
    public static final int TYPE_PEOPLE = 200;

    public static final int TAG_ID_PRIVACY_DEFAULT = 322;

    /**
     * Ids of the built-in entity tags; each is registered in the static block with its display
     * name, and those with a case in getEngName also resolve to an English name.
     */
    public static final int TAG_ID_DOG = 13;
    public static final int TAG_ID_CAT = 12;
    public static final int TAG_ID_TEXT = 11;//文本
    public static final int TAG_ID_BABY = 6;
    public static final int TAG_ID_IDCARD = 76;//身份证
    public static final int TAG_ID_BANK_CARD = 77;//银行卡
    public static final int TAG_ID_SCREEN_SHOT = 2;//屏幕截图
    //content tag
    public static final int TAG_ID_SELFIE = 71;
    public static final int TAG_ID_BUILDING = 7;
    public static final int TAG_ID_FOOD = 5;
    public static final int TAG_ID_STATUE = 30;//雕像
    public static final int TAG_ID_SKY = 21;//天空
    public static final int TAG_ID_LAKE = 22;//湖
    public static final int TAG_ID_STREET = 26;//街道
    public static final int TAG_ID_SUNSET = 23;//日落
    public static final int TAG_ID_TREE = 29;
    public static final int TAG_ID_FLOWER = 28;
    public static final int TAG_ID_HILL = 24;//山
    public static final int TAG_ID_BEACH = 25;//海滩
    public static final int TAG_ID_CAR = 31;
    public static final int TAG_ID_OTHER = 33;
    public static final int TAG_ID_CARTOON = 19;//卡通
    public static final int TAG_ID_GROUP = 9;//合影
    public static final int TAG_ID_INDOOR = 27;//室内
    public static final int TAG_ID_NIGHTSCAPE = 20;//夜景

    //face
    public static final int TAG_ID_SMILE_FACE = 98;//笑脸
    public static final int TAG_ID_BIG_FACE = 99;//大脸

    // color tag
    public static final int TAG_ID_HIGH_KEY = 1000;
    /**
     * Color ids occupy 1000 to 1011, apart from the entity ids, and are registered with
     * TYPE_COLOR, so getNameEng returns an empty string for them.
     */
    public static final int TAG_ID_LOW_KEY = 1001;
    public static final int TAG_ID_WARM_TONE = 1002;
    public static final int TAG_ID_COOL_TONE = 1003;
    public static final int TAG_ID_RED = 1004;
    public static final int TAG_ID_YELLOW = 1005;
    public static final int TAG_ID_GREEN = 1006;
    public static final int TAG_ID_BLUE = 1007;
    public static final int TAG_ID_PURPLE = 1008;
    public static final int TAG_ID_BLACK = 1009;
    public static final int TAG_ID_WHITE = 1010;
    public static final int TAG_ID_GRAY = 1011;

    /**
     * English names, read only by getEngName; the registry itself stores only the Chinese display
     * names below.
     */
    public static final String TAG_NAME_ENG_BABY = "Baby";
    public static final String TAG_NAME_ENG_CAT = "Cat";
    public static final String TAG_NAME_ENG_DOG = "Dog";
    public static final String TAG_NAME_ENG_FOOD = "Food";
    public static final String TAG_NAME_ENG_SKY = "Sky";
    public static final String TAG_NAME_ENG_LAKE = "Lake";
    public static final String TAG_NAME_ENG_STREET = "Street";
    public static final String TAG_NAME_ENG_SUNSET = "Sunset";
    public static final String TAG_NAME_ENG_TREE = "Tree";
    public static final String TAG_NAME_ENG_FLOWER = "Flower";
    public static final String TAG_NAME_ENG_HILL = "Hill";
    public static final String TAG_NAME_ENG_BEACH = "Beach";
    public static final String TAG_NAME_ENG_CAR = "Car";
    public static final String TAG_NAME_ENG_OTHER = "Other";
    public static final String TAG_NAME_ENG_CARTOON = "Cartoon";
    public static final String TAG_NAME_ENG_GROUP = "Group";
    public static final String TAG_NAME_ENG_BUILDING = "Building";
    public static final String TAG_NAME_ENG_INDOOR = "Indoor";
    public static final String TAG_NAME_ENG_TEXT = "Text";
    public static final String TAG_NAME_ENG_SELFIE = "Selfie";
    public static final String TAG_NAME_ENG_NIGHTSCAPE = "Nightscape";
    public static final String TAG_NAME_ENG_STATUE = "Statue";

    public static final String TAG_NAME_BABY = "宝宝";
    public static final String TAG_NAME_DOG = "狗";
    public static final String TAG_NAME_CAT = "猫";
    public static final String TAG_NAME_FOOD = "美食";
    public static final String TAG_NAME_TEXT = "文本";
    public static final String TAG_NAME_ID_CARD = "身份证";
    public static final String TAG_NAME_BANK_CARD = "银行卡";
    public static final String TAG_NAME_SCREEN_SHOT = "截图";
    public static final String TAG_NAME_SUNSET = "日落";
    public static final String TAG_NAME_HILL = "山";
    public static final String TAG_NAME_SKY = "天空";
    public static final String TAG_NAME_LAKE = "湖";
    public static final String TAG_NAME_NIGHTSCAPE = "夜景";
    public static final String TAG_NAME_SELFIE = "自拍";
    public static final String TAG_NAME_BUILDING = "建筑";
    public static final String TAG_NAME_CAR = "汽车";
    public static final String TAG_NAME_TREE = "树";
    public static final String TAG_NAME_STREET = "街道";
    public static final String TAG_NAME_INDOOR = "室内";
    public static final String TAG_NAME_FLOWER = "花";
    public static final String TAG_NAME_BEACH = "沙滩";
    public static final String TAG_NAME_CARTOON = "卡通";
    public static final String TAG_NAME_OTHER = "其他";
    public static final String TAG_NAME_GROUP = "合影";
    public static final String TAG_NAME_STATUE = "雕像";

    public static final String TAG_NAME_SMILE_FACE = "笑脸";
    public static final String TAG_NAME_BIG_FACE = "大脸";

    public static final String TAG_NAME_HIGH_KEY = "亮调";
    public static final String TAG_NAME_LOW_KEY = "暗调";
    public static final String TAG_NAME_WARM_TONE = "暖色调";
    public static final String TAG_NAME_COOL_TONE = "冷色调";
    public static final String TAG_NAME_RED = "红色";
    public static final String TAG_NAME_YELLOW = "黄色";
    public static final String TAG_NAME_GREEN = "绿色";
    public static final String TAG_NAME_BLUE = "蓝色";
    public static final String TAG_NAME_PURPLE = "紫色";
    public static final String TAG_NAME_BLACK = "黑色";
    public static final String TAG_NAME_WHITE = "白色";
    public static final String TAG_NAME_GRAY = "灰色";

    /**
     * Marker ids in the 70000 range, registered at the end of the static block with non-entity
     * types.
     */
    public static final int TAG_ID_FRONT_CAM = 70002;
    public static final int TAG_ID_FAVORITE = 70001;
    public static final int TAG_ID_HIDDEN = 70003;
    public static final int TAG_ID_DECRYPT = 70004;

    public static final String TAG_NAME_FAVORITE = "收藏";
    public static final String TAG_NAME_FRONT_CAM = "自拍";
    public static final String TAG_NAME_HIDDEN = "从照片库隐藏";
    public static final String TAG_NAME_DECRYPT = "从加密空间解密";

    public static final int TAG_ID_DUOSHAN = 5001;
    public static final int TAG_ID_DUOSHAN_SAVE = 5003;
    public static final int TAG_ID_TUCHONG = 6001;

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_LABELED = 1;
    public static final int STATUS_HIDDEN = 2;
    public static final int STATUS_UNHIDDEN = 3;
    public static final int STATUS_IGNORED = 204;
    public static final int STATUS_DELETED = 404;

    /**
     * Identity of the tag and the only input to equals and hashCode, so it must stay unique per
     * tag.
     */
    public final long id;
    public String name;
    /**
     * Not assigned by the constructor and not read by getNameEng, which derives the English name
     * from id on every call.
     */
    public String nameEng;
    public final int type;
    /**
     * Milliseconds since the epoch when built through create; the constructor stores whatever the
     * caller passes.
     */
    public long createAt;

    /**
     * Leaves nameEng null; callers that need an English name use getNameEng.
     */
    public Tag(long id, String name, int type, long createAt) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.createAt = createAt;
    }

    /**
     * Stamps createAt with the current wall-clock time, so registry entries carry the time the
     * class was loaded.
     */
    public static Tag create(long id, String name, int type) {
        return new Tag(id, name, type, System.currentTimeMillis());
    }

    /**
     * Registry of built-in tags, filled by the static block; it is public and mutable, so entries
     * callers add or remove change what fetchFromCategories finds.
     */
    public static List<Tag> categories = new ArrayList<>();

    static {
        // Every id below appears once, so the first match found by fetchFromCategories is also the
        // only match.
        categories.add(create(TAG_ID_BABY, TAG_NAME_BABY, TYPE_ENTITY));
        categories.add(create(TAG_ID_BEACH, TAG_NAME_BEACH, TYPE_ENTITY));
        categories.add(create(TAG_ID_BUILDING, TAG_NAME_BUILDING, TYPE_ENTITY));
        categories.add(create(TAG_ID_CAR, TAG_NAME_CAR, TYPE_ENTITY));
        categories.add(create(TAG_ID_CARTOON, TAG_NAME_CARTOON, TYPE_ENTITY));
        categories.add(create(TAG_ID_CAT, TAG_NAME_CAT, TYPE_ENTITY));
        categories.add(create(TAG_ID_DOG, TAG_NAME_DOG, TYPE_ENTITY));
        categories.add(create(TAG_ID_FLOWER, TAG_NAME_FLOWER, TYPE_ENTITY));
        categories.add(create(TAG_ID_FOOD, TAG_NAME_FOOD, TYPE_ENTITY));
        categories.add(create(TAG_ID_GROUP, TAG_NAME_GROUP, TYPE_ENTITY));
        categories.add(create(TAG_ID_HILL, TAG_NAME_HILL, TYPE_ENTITY));
        categories.add(create(TAG_ID_INDOOR, TAG_NAME_INDOOR, TYPE_ENTITY));
        categories.add(create(TAG_ID_LAKE, TAG_NAME_LAKE, TYPE_ENTITY));
        categories.add(create(TAG_ID_NIGHTSCAPE, TAG_NAME_NIGHTSCAPE, TYPE_ENTITY));
        categories.add(create(TAG_ID_OTHER, TAG_NAME_OTHER, TYPE_ENTITY));
        categories.add(create(TAG_ID_SELFIE, TAG_NAME_SELFIE, TYPE_ENTITY));
        categories.add(create(TAG_ID_SKY, TAG_NAME_SKY, TYPE_ENTITY));
        categories.add(create(TAG_ID_STATUE, TAG_NAME_STATUE, TYPE_ENTITY));
        categories.add(create(TAG_ID_STREET, TAG_NAME_STREET, TYPE_ENTITY));
        categories.add(create(TAG_ID_SUNSET, TAG_NAME_SUNSET, TYPE_ENTITY));
        categories.add(create(TAG_ID_TEXT, TAG_NAME_TEXT, TYPE_ENTITY));
        categories.add(create(TAG_ID_TREE, TAG_NAME_TREE, TYPE_ENTITY));
        categories.add(create(TAG_ID_IDCARD, TAG_NAME_ID_CARD, TYPE_ENTITY));
        categories.add(create(TAG_ID_BANK_CARD, TAG_NAME_BANK_CARD, TYPE_ENTITY));
        categories.add(create(TAG_ID_SCREEN_SHOT, TAG_NAME_SCREEN_SHOT, TYPE_ENTITY));
        // face
        categories.add(create(TAG_ID_BIG_FACE, TAG_NAME_BIG_FACE, TYPE_ENTITY));
        categories.add(create(TAG_ID_SMILE_FACE, TAG_NAME_SMILE_FACE, TYPE_ENTITY));
        // color
        categories.add(create(TAG_ID_HIGH_KEY, TAG_NAME_HIGH_KEY, TYPE_COLOR));
        categories.add(create(TAG_ID_LOW_KEY, TAG_NAME_LOW_KEY, TYPE_COLOR));
        categories.add(create(TAG_ID_WARM_TONE, TAG_NAME_WARM_TONE, TYPE_COLOR));
        categories.add(create(TAG_ID_COOL_TONE, TAG_NAME_COOL_TONE, TYPE_COLOR));
        categories.add(create(TAG_ID_RED, TAG_NAME_RED, TYPE_COLOR));
        categories.add(create(TAG_ID_YELLOW, TAG_NAME_YELLOW, TYPE_COLOR));
        categories.add(create(TAG_ID_GREEN, TAG_NAME_GREEN, TYPE_COLOR));
        categories.add(create(TAG_ID_BLUE, TAG_NAME_BLUE, TYPE_COLOR));
        categories.add(create(TAG_ID_PURPLE, TAG_NAME_PURPLE, TYPE_COLOR));
        categories.add(create(TAG_ID_BLACK, TAG_NAME_BLACK, TYPE_COLOR));
        categories.add(create(TAG_ID_WHITE, TAG_NAME_WHITE, TYPE_COLOR));
        categories.add(create(TAG_ID_GRAY, TAG_NAME_GRAY, TYPE_COLOR));
        // None of these four markers is TYPE_ENTITY, so getNameEng returns an empty string for
        // each of them.
        categories.add(create(TAG_ID_FAVORITE, TAG_NAME_FAVORITE, TYPE_FAVORITE));
        categories.add(create(TAG_ID_FRONT_CAM, TAG_NAME_FRONT_CAM, TYPE_PREDEFINE));
        categories.add(create(TAG_ID_HIDDEN, TAG_NAME_HIDDEN, TYPE_FAVORITE));
        categories.add(create(TAG_ID_DECRYPT, TAG_NAME_DECRYPT, TYPE_ALBUM));
    }

    /**
     * Linear scan over the registry by id. For example, 12 returns the registered cat tag, while
     * 500 logs a warning and returns a new Tag(500, "", TYPE_PREDEFINE) stamped with the current
     * time. The placeholder is not added to the list, so every miss builds a new object; those
     * objects still compare equal because equals uses only the id.
     */
    public static Tag fetchFromCategories(@Categories long tagId) {
        for (Tag tag : categories) {
            if (tag.id == tagId) {
                return tag;
            }
        }
        Analytics.logWarn("Tag class", "unknown tag id: " + tagId);
        return create(tagId, "", Tag.TYPE_PREDEFINE);
    }

    /**
     * True only for type code 1; no registered tag uses that code.
     */
    @Deprecated
    public boolean isCategory() {
        return type == TYPE_CATEGORY;
    }

    public boolean isColor() {
        return type == TYPE_COLOR;
    }

    /**
     * Draws random longs until the absolute value is at least TAG_ID_GENERATE_MIN.
     * Math.abs(Long.MIN_VALUE) stays negative, so that draw also fails the check and is retried.
     * Results therefore lie between 2 and Long.MAX_VALUE.
     */
    public static long generateId() {
        long f;
        do {
            Random rand = new Random();
            long uid = rand.nextLong();
            f = Math.abs(uid);
        } while (f < TAG_ID_GENERATE_MIN);
        return f;
    }

    /**
     * Gates the id lookup on type. For example, a TYPE_ENTITY tag with id 5 yields "Food", while a
     * TYPE_COLOR tag yields "" even if its id matched a case.
     */
    public String getNameEng() {
        if (type == TYPE_ENTITY) {
            return getEngName();
        }
        return "";
    }

    /**
     * Switches on the id narrowed to int, with literal cases equal to the TAG_ID constants. For
     * example, 71 maps to "Selfie". Entity ids without a case, such as 76, 77, 2, 98 and 99, fall
     * to default and return "".
     */
    private String getEngName() {
        String nameEng = "";
        switch ((int) id) {
            case 11:
                nameEng = TAG_NAME_ENG_TEXT;
                break;
            case 12:
                nameEng = TAG_NAME_ENG_CAT;
                break;
            case 13:
                nameEng = TAG_NAME_ENG_DOG;
                break;
            case 7:
                nameEng = TAG_NAME_ENG_BUILDING;
                break;
            case 19:
                nameEng = TAG_NAME_ENG_CARTOON;
                break;
            case 20:
                nameEng = TAG_NAME_ENG_NIGHTSCAPE;
                break;
            case 21:
                nameEng = TAG_NAME_ENG_SKY;
                break;
            case 22:
                nameEng = TAG_NAME_ENG_LAKE;
                break;
            case 23:
                nameEng = TAG_NAME_ENG_SUNSET;
                break;
            case 24:
                nameEng = TAG_NAME_ENG_HILL;
                break;
            case 25:
                nameEng = TAG_NAME_ENG_BEACH;
                break;
            case 26:
                nameEng = TAG_NAME_ENG_STREET;
                break;
            case 27:
                nameEng = TAG_NAME_ENG_INDOOR;
                break;
            case 28:
                nameEng = TAG_NAME_ENG_FLOWER;
                break;
            case 29:
                nameEng = TAG_NAME_ENG_TREE;
                break;
            case 30:
                nameEng = TAG_NAME_ENG_STATUE;
                break;
            case 31:
                nameEng = TAG_NAME_ENG_CAR;
                break;
            case 33:
                nameEng = TAG_NAME_ENG_OTHER;
                break;
            case 6:
                nameEng = TAG_NAME_ENG_BABY;
                break;
            case 71:
                nameEng = TAG_NAME_ENG_SELFIE;
                break;
            case 9:
                nameEng = TAG_NAME_ENG_GROUP;
                break;
            case 5:
                nameEng = TAG_NAME_ENG_FOOD;
                break;
            default:
                break;
        }
        return nameEng;
    }

    /**
     * Marker annotation with no elements; with the default CLASS retention it cannot be read by
     * reflection at runtime.
     */
    public @interface Categories {
    }

    @Override
    public String toString() {
        // Seeds the builder with the "Tag:" prefix and appends only the display name; id and type
        // are not included.
        return StringHelper.newBuilderWithString("Tag:").append(name).toString();
    }

    /**
     * Compares ids only; instanceof also accepts subclasses and rejects null.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Tag) {
            Tag o1 = (Tag) o;
            return id == o1.id;
        } else  {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hash of the boxed long, which is (int)(id ^ (id >>> 32)), so id 12 hashes to 12; this
        // matches equals because both depend only on id.
        return Long.valueOf(id).hashCode();
    }

}

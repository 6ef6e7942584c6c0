/*
 * Builds three in-memory lookup tables of search words, all filled once in the constructor: words
 * keyed by numeric tag code, by media-type byte, and by a holiday or month name. Each entry maps a
 * key to a fresh ArrayList holding the given words in call order, and the three addKeywords
 * overloads differ only in their key type. The maps are public and mutable, so any holder of the
 * instance can read or change them after construction.
 */
package app.search.suggest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KeywordDictionary {

    // Search words per tag id
    public HashMap<Long, List<String>> keywordsByCode = new HashMap<>();
    // Search words per media type
    public HashMap<Byte, List<String>> keywordsByType = new HashMap<>();
    // Alternative words for holidays and months
    public HashMap<String, List<String>> keywordsByName = new HashMap<>();

    public KeywordDictionary() {
        // Codes are inserted one per call, so reusing a code here would replace its earlier list
        // rather than extend it.
        addKeywords(keywordsByCode, 6L, "宝宝", "宝贝", "孩子", "小孩");
        addKeywords(keywordsByCode, 25L, "沙滩", "海滩");
        addKeywords(keywordsByCode, 7L, "建筑");
        addKeywords(keywordsByCode, 31L, "车", "汽车");
        addKeywords(keywordsByCode, 19L, "卡通", "漫画");
        addKeywords(keywordsByCode, 12L, "猫");
        addKeywords(keywordsByCode, 13L, "狗");
        addKeywords(keywordsByCode, 28L, "花");
        addKeywords(keywordsByCode, 5L, "食物", "美食");
        addKeywords(keywordsByCode, 9L, "合影", "合照", "合拍");
        addKeywords(keywordsByCode, 24L, "山");
        addKeywords(keywordsByCode, 27L, "室内");
        addKeywords(keywordsByCode, 22L, "湖");
        addKeywords(keywordsByCode, 20L, "夜景");
        addKeywords(keywordsByCode, 71L, "自拍");
        addKeywords(keywordsByCode, 21L, "天空");
        addKeywords(keywordsByCode, 30L, "雕像", "雕塑");
        addKeywords(keywordsByCode, 26L, "街道");
        addKeywords(keywordsByCode, 23L, "日落", "日出");
        addKeywords(keywordsByCode, 11L, "文本");
        addKeywords(keywordsByCode, 29L, "树木");
        addKeywords(keywordsByCode, 76L, "身份证", "ID卡");
        addKeywords(keywordsByCode, 77L, "银行卡");
        addKeywords(keywordsByCode, 98L, "笑脸", "微笑", "笑容");
        addKeywords(keywordsByCode, 2L, "截图", "截屏");
        // The same single word is stored under code 71 and under code 70002; each code keeps its
        // own separate list.
        addKeywords(keywordsByCode, 70001L, "收藏");
        addKeywords(keywordsByCode, 70002L, "自拍");

        // Type bytes 3 and 4 get two distinct lists with identical contents, so changing one list
        // leaves the other as it was.
        addKeywords(keywordsByType, (byte) 1, "照片", "图片", "相片", "image");
        addKeywords(keywordsByType, (byte) 3, "视频", "video");
        addKeywords(keywordsByType, (byte) 4, "视频", "video");

        // Each key is a name and its list holds only the alternative forms, not the key itself;
        // for example, key "一月" maps to ["1月"].
        addKeywords(keywordsByName, "元宵节", "正月十五");
        addKeywords(keywordsByName, "元旦", "元旦节");
        addKeywords(keywordsByName, "除夕", "除夕夜");
        addKeywords(keywordsByName, "妇女节", "三八节");
        addKeywords(keywordsByName, "劳动节", "五一节", "五一");
        addKeywords(keywordsByName, "儿童节", "六一节", "六一");
        addKeywords(keywordsByName, "七夕节", "乞巧节");
        addKeywords(keywordsByName, "十一", "国庆节");
        addKeywords(keywordsByName, "中秋节", "八月十五");
        addKeywords(keywordsByName, "双十一", "光棍节");
        addKeywords(keywordsByName, "一月", "1月");
        addKeywords(keywordsByName, "二月", "2月");
        addKeywords(keywordsByName, "三月", "3月");
        addKeywords(keywordsByName, "四月", "4月");
        addKeywords(keywordsByName, "五月", "5月");
        addKeywords(keywordsByName, "六月", "6月");
        addKeywords(keywordsByName, "七月", "7月");
        addKeywords(keywordsByName, "八月", "8月");
        addKeywords(keywordsByName, "九月", "9月");
        addKeywords(keywordsByName, "十月", "10月");
        addKeywords(keywordsByName, "十一月", "11月");
        addKeywords(keywordsByName, "十二月", "12月");
    }

    /**
     * Copies the varargs words into a new list and stores it under the code after autoboxing it to
     * Long. With no words, nothing is stored and any existing entry stays; a repeated code
     * replaces the earlier list.
     */
    public final void addKeywords(HashMap<Long, List<String>> keywords, long category, String... words) {
        List<String> list = new ArrayList<>();
        for (String word : words) {
            list.add(word);
        }
        if (list.size() > 0) {
            keywords.put(category, list);
        }
    }

    /**
     * Same as the Long overload, but the key is the media-type byte boxed to Byte; an empty word
     * list leaves the map untouched.
     */
    public final void addKeywords(HashMap<Byte, List<String>> keywords, byte mimeType, String... words) {
        List<String> list = new ArrayList<>();
        for (String word : words) {
            list.add(word);
        }
        if (list.size() > 0) {
            keywords.put(mimeType, list);
        }
    }

    /**
     * Same as the other overloads, keyed by name; a name added twice keeps only the last non-empty
     * list.
     */
    public final void addKeywords(HashMap<String, List<String>> keywords, String name, String... words) {
        List<String> list = new ArrayList<>();
        for (String word : words) {
            list.add(word);
        }
        if (list.size() > 0) {
            keywords.put(name, list);
        }
    }

}

/*
 * Pairs a value with an integer type code so items of different kinds, including several that hold
 * the same Java type, can share one list and be told apart. Each nested subclass fixes its own
 * code from 1 to 9 and picks the value's type. CountItem, IdItem and TimestampItem all hold a
 * Long, so only the code, not the value's class, separates them.
 */
package app.asset.select;

import java.util.List;

public abstract class TypedItem<Data> {
    public Data value;
    /**
     * Set by each subclass constructor, e.g. 2 for CountItem and 3 for IdItem; both fields are
     * public and can be reassigned later.
     */
    public int type;

    public TypedItem(int type, Data value) {
        this.value = value;
        this.type = type;
    }

    public static class FlagItem extends TypedItem<Boolean> {
        public FlagItem(Boolean value) {
            super(1, value);
        }
    }

    public static class CountItem extends TypedItem<Long> {
        public CountItem(Long value) {
            super(2, value);
        }
    }

    public static class IdItem extends TypedItem<Long> {
        public IdItem(Long value) {
            super(3, value);
        }
    }

    public static class TimestampItem extends TypedItem<Long> {
        public TimestampItem(Long value) {
            super(4, value);
        }
    }

    public static class TagListItem extends TypedItem<List<String>> {
        public TagListItem(List<String> value) {
            super(5, value);
        }
    }

    public static class NameItem extends TypedItem<String> {
        public NameItem(String value) {
            super(6, value);
        }
    }

    public static class SummaryItem extends TypedItem<String> {
        public SummaryItem(String value) {
            super(7, value);
        }
    }

    public static class LabelItem extends TypedItem<String> {
        public LabelItem(String value) {
            super(8, value);
        }
    }

    public static class TitleItem extends TypedItem<String> {
        public TitleItem(String value) {
            super(9, value);
        }
    }
}

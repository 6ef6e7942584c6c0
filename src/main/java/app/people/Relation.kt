/*
 * Fixed set of relations, each with a display label.
 */
package app.people

enum class Relation(@JvmField var label: String) {
    MySelf("自己"),
    Wife("妻子"),
    Husband("丈夫"),
    Father("爸爸"),
    Mather("妈妈"),
    Child("孩子"),
    GirlFriend("女友"),
    BoyFriend("男友"),
    GrandPa("爷爷"),
    GrandMa("奶奶"),
    Waigong("外公"),
    Waipo("外婆"),
    Relative("亲戚"),
    Colleague("同事"),
    ClassMate("同学"),
    Friend("朋友"),
    Unknown("其他");

    companion object {
        /**
         * Matches labels exactly; null or unknown text maps to Unknown.
         */
        fun fromLabel(label: String?): Relation = values().firstOrNull { it.label == label } ?: Unknown
    }
}

/*
 * Mutable pair of nullable strings, both null until assigned.
 */
package app.config

class LabelPair {
    var fst: String? = null
    var snd: String? = null
}

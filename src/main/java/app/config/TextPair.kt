/*
 * Mutable pair of nullable strings, both null until assigned.
 */
package app.config

class TextPair {
    var first: String? = null
    var second: String? = null
}

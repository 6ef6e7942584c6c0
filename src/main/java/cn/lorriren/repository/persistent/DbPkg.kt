/*
 * A mutable package record whose fields all have defaults, with assets starting as the text of an
 * empty JSON object.
 */
package cn.lorriren.repository.persistent

class DbPkg(
    var id: Long = 0,
    var pkgKey: String = "",
    var meta: String = "",
    var assets: String = "{}",
    var status: Int = 0,
    var completeAt: Long = 0L
)

/*
 * Keeps one nullable, process-wide value that any code can read or replace.
 */
package app.auth.login

object SharedLoginResult {
    var result: o.g.w.a.l.r.e.a? = null
}

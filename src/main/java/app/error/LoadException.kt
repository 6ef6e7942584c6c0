/*
 * An Exception subclass constructed from an integer code and a message string.
 */
package app.error

class LoadException(code: Int, message: String) : Exception(message) {

}

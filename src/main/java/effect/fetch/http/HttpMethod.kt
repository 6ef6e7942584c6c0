/*
 * The two HTTP verbs requests can use.
 */
package effect.fetch.http

enum class HttpMethod {
  GET, POST
}

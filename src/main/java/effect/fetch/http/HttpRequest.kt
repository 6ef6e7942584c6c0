/*
 * Describes one HTTP call; by default a GET with form-urlencoded content type that follows
 * redirects.
 */
package effect.fetch.http

class HttpRequest(
  val url: String,
  val method: HttpMethod = HttpMethod.GET,
  val queryParams : Map<String, String> ?= null,
  val body:Map<String,Any>?=null,
  val contentType : String = "application/x-www-form-urlencoded",
  val allowRedirect:Boolean = true
)

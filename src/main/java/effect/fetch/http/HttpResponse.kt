/*
 * Mutable HTTP result holding status code, body stream, content length and type.
 */
package effect.fetch.http

class HttpResponse(
  var statusCode: Int,
  var bodyStream: BodyStream,
  var contentLength: Long,
  var contentType: String?
)

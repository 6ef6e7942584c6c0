/*
 * Performs one HttpRequest synchronously and returns its HttpResponse.
 */
package effect.fetch.http

fun interface HttpClient {
  fun execute(request: HttpRequest): HttpResponse
}

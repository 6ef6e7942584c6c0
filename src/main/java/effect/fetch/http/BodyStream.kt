/*
 * A readable, closable HTTP response body read into byte arrays.
 */
package effect.fetch.http

interface BodyStream {
  fun read(b: ByteArray, offSet: Int, readCount: Int): Int
  fun isEmpty(): Boolean
  fun close()
}

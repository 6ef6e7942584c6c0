/*
 * Body with no content: read always returns 0 and close does nothing.
 */
package effect.fetch.http

internal class EmptyBodyStream : BodyStream {
  override fun read(b: ByteArray, offSet: Int, readCount: Int): Int = 0

  override fun isEmpty(): Boolean = false

  override fun close() = Unit

}

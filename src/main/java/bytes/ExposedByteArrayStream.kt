/*
 * Byte output stream that exposes its internal array, which can be longer than the bytes written.
 */
package bytes

import java.io.ByteArrayOutputStream

class ExposedByteArrayStream(size: Int) : ByteArrayOutputStream(size) {
    fun getBuffer(): ByteArray = this.buf
}

/*
 * Lets code that expects an InputStream read bytes out of an okio Buffer. Each read removes those
 * bytes from the buffer.
 */
package unnamed;

import java.io.InputStream;

import okio.Buffer;

class BufferInputStream extends InputStream {
    final Buffer buffer;

    BufferInputStream(Buffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int available() {
        // Buffer sizes are long, so the count is capped at Integer.MAX_VALUE before the cast to
        // int.
        return (int) Math.min(this.buffer.size(), 2147483647L);
    }

    // Returns the next unsigned byte, or -1 once the buffer is empty
    @Override
    public int read() {
        Buffer buffer = this.buffer;
        if (buffer.size() > 0) {
            return buffer.readByte() & 255;
        }
        return -1;
    }

    @Override
    public int read(byte[] sink, int offset, int byteCount) {
        // Delegates to the Buffer, which returns -1 once it is empty.
        return this.buffer.read(sink, offset, byteCount);
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return this.buffer + ".inputStream()";
    }
}

/*
 * Wraps a FileOutputStream as an OutputStream whose close does nothing, so closing the adapter
 * leaves the wrapped stream open. Writes and flush pass straight through to it.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileOutputStreamAdapter extends OutputStream {
    public final FileOutputStream stream;

    public FileOutputStreamAdapter(FileOutputStream stream) {
        this.stream = stream;
    }

    @Override
    public final void close() {
    }

    @Override
    public final void flush() throws IOException {
        stream.flush();
    }

    @Override
    public final void write(byte[] b) throws IOException {
        // getClass throws a NullPointerException on a null array before any write reaches the
        // stream.
        b.getClass();
        stream.write(b);
    }

    @Override
    public final void write(int oneByte) throws IOException {
        stream.write(oneByte);
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        // This override declares no IOException, so a failure from the stream is rethrown
        // unchecked through sneakyThrow.
        try {
            b.getClass();
            stream.write(b, off, len);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any exception, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

// Stand-in for Media3's Log (level and info logging) and CeaUtil (caption SEI routing).
package unnamed;

import android.util.Log;

import java.util.Arrays;

public final class Scheduler {
    /**
     * Guards logLevel.
     */
    public static final Object lock = new Object();

    /**
     * 0 logs everything, 1 info and up, 2 warnings and up, 3 errors only; Integer.MAX_VALUE is off.
     */
    public static int logLevel = 0;

    private Scheduler() {
    }

    public static void logInfo(String tag, String message) {
        synchronized (lock) {
            if (logLevel <= 1) {
                Log.i(tag, message);
            }
        }
    }

    /**
     * Walks the SEI messages from the reader's position to its limit. Type and size are each a
     * run of 0xFF bytes plus one final byte, summed. The payload of each type 4 message
     * (registered user data) goes to consumeDirect; other messages are skipped.
     */
    public static void consume(long time, DataReader reader, TimeSink[] outputs) {
        while (reader.limit - reader.position > 1) {
            int type = readSeiValue(reader);
            int size = readSeiValue(reader);
            int end = Math.min(reader.position + size, reader.limit);
            if (type == 4) {
                byte[] payload = Arrays.copyOfRange(reader.data, reader.position, end);
                consumeDirect(time, new DataReader(payload, payload.length), outputs);
            }
            reader.position = end;
        }
    }

    /**
     * Hands every output its own reader over the unread bytes, so each reads from the same start.
     */
    public static void consumeDirect(long time, DataReader reader, TimeSink[] outputs) {
        for (TimeSink output : outputs) {
            byte[] rest = Arrays.copyOfRange(reader.data, reader.position, reader.limit);
            output.dispatchWithTime(time, new DataReader(rest, rest.length));
        }
        reader.position = reader.limit;
    }

    private static int readSeiValue(DataReader reader) {
        int value = 0;
        int b;
        do {
            b = reader.readUnsignedByte();
            value += b;
        } while (b == 0xFF && reader.position < reader.limit);
        return value;
    }
}

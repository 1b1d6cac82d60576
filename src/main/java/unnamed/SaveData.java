/*
 * Keeps all saved game data in one fixed-size byte buffer, mirrored to a single record of the
 * "save" record store. The first read or write loads the record into the buffer. Writes change
 * only the buffer, and flush stores the whole buffer back. Reads return the caller's default until
 * a record has been read or stored, and any access that would run past the end of the buffer is
 * ignored or answered with the default.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The save: one byte buffer kept in one RecordStore record, addressed by offset. 0 licence flag;
 * 1 "saved" flag; 2..74 ints; 78 discovered count, 82 + 4i their catalog numbers; 1074..1154
 * longs; 1186, 2210, 3234, 4258 strings (1024 bytes each); 5282 the recipe log. Until a record
 * exists every read gives its default.
 */
public final class SaveData {
    private static final String STORE_NAME = "save";
    private static final int SIZE = 7286;
    private static final int STRING_SLOT = 1024;

    private static SaveData instance = new SaveData();
    private static byte[] buffer = new byte[SIZE];
    private static boolean loaded = false;
    private static boolean stored = false;
    private static int recordId = -1;

    private SaveData() {
    }

    public static SaveData getInstance() {
        return instance;
    }

    /**
     * Reads the record once; later calls keep the buffer and what was written into it.
     */
    public static synchronized void load() {
        if (loaded) {
            return;
        }
        // The flag is set before the attempt, so a failed open is not retried and the buffer stays
        // as it was.
        loaded = true;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE_NAME, true);
            if (rs.getNumRecords() > 0) {
                // Only the first record the enumeration returns is used.
                recordId = rs.enumerateRecords(null, null, false).nextRecordId();
                byte[] data = rs.getRecord(recordId);
                if (data != null) {
                    // A record shorter than SIZE leaves the rest of the buffer at zero.
                    System.arraycopy(data, 0, buffer, 0, Math.min(data.length, SIZE));
                    stored = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(rs);
        }
    }

    public static void open() {
        load();
    }

    public static void clear() {
        load();
    }

    /**
     * Stores the buffer as the record.
     */
    public static synchronized void flush() {
        load();
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE_NAME, true);
            // Record ids start at 1, so recordId above 0 means a record was found or added
            // earlier. Otherwise a new record is added and its id is kept.
            if (recordId > 0) {
                rs.setRecord(recordId, buffer, 0, SIZE);
            } else {
                recordId = rs.addRecord(buffer, 0, SIZE);
            }
            stored = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(rs);
        }
    }

    private static void close(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    private static boolean fits(int off, int len) {
        // off + len must stay within SIZE: fits(7284, 4) is false because bytes 7284 to 7287 pass
        // the last index, 7285.
        return off >= 0 && off + len <= SIZE;
    }

    public static synchronized boolean read(int off, boolean def) {
        load();
        if (!stored || !fits(off, 1)) {
            return def;
        }
        return buffer[off] != 0;
    }

    public static synchronized int read(int off, int def) {
        load();
        if (!stored || !fits(off, 4)) {
            return def;
        }
        // The int is big-endian, so the bytes 0, 0, 1, 2 read as 258.
        return ((buffer[off] & 0xFF) << 24) | ((buffer[off + 1] & 0xFF) << 16)
                | ((buffer[off + 2] & 0xFF) << 8) | (buffer[off + 3] & 0xFF);
    }

    public static synchronized long read(int off, long def) {
        load();
        if (!stored || !fits(off, 8)) {
            return def;
        }
        // The low half is masked so its sign bit does not spread into the high word: a high half
        // of 1 and a low half of -1 give 0x1FFFFFFFF.
        return ((long) read(off, 0) << 32) | (read(off + 4, 0) & 0xFFFFFFFFL);
    }

    public static synchronized String read(int off, String def) {
        load();
        if (!stored || !fits(off, STRING_SLOT)) {
            return def;
        }
        try {
            // readUTF takes a two-byte length and then that many bytes, and a slot whose bytes do
            // not decode gives the default.
            return new DataInputStream(new ByteArrayInputStream(buffer, off, STRING_SLOT)).readUTF();
        } catch (Exception e) {
            return def;
        }
    }

    public static int readInt(int off, int def) {
        return read(off, def);
    }

    public static boolean readBoolean(int off, boolean def) {
        return read(off, def);
    }

    public static synchronized void write(boolean value, int off) {
        load();
        if (fits(off, 1)) {
            buffer[off] = (byte) (value ? 1 : 0);
        }
    }

    public static synchronized void write(int value, int off) {
        load();
        if (fits(off, 4)) {
            buffer[off] = (byte) (value >>> 24);
            buffer[off + 1] = (byte) (value >>> 16);
            buffer[off + 2] = (byte) (value >>> 8);
            buffer[off + 3] = (byte) value;
        }
    }

    public static synchronized void write(long value, int off) {
        write((int) (value >>> 32), off);
        write((int) value, off + 4);
    }

    /**
     * Writes the string as modified UTF-8 with a two-byte length; one too long for its slot is cut.
     */
    public static synchronized void write(String value, int off) {
        load();
        if (value == null) {
            value = "";
        }
        try {
            byte[] bytes;
            // Each pass cuts the text to three quarters of its length until the encoding fits. For
            // example, 1100 ASCII characters make 1102 bytes, so the next pass tries 825
            // characters, which make 827 bytes and fit.
            do {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                new DataOutputStream(out).writeUTF(value);
                bytes = out.toByteArray();
                value = value.substring(0, value.length() * 3 / 4);
            } while (bytes.length > STRING_SLOT);
            if (fits(off, STRING_SLOT)) {
                // Only the new bytes are copied. Older bytes after them stay in the slot, but
                // readUTF stops at the stored length.
                System.arraycopy(bytes, 0, buffer, off, bytes.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Prefixes cached bytes with a text header holding the write time and a lifetime, and later reads
 * that header back to strip it or test it against the clock. The header is the 13-digit
 * zero-padded millisecond time, '-', the lifetime in seconds, then one space. Bytes without such a
 * header pass through unwrap unchanged and never count as expired.
 */
package frame.cache;

class ExpiryCodec {
    private ExpiryCodec() {}

    static byte[] unwrap(byte[] bytes) {
        if (hasHeader(bytes)) {
            // The first space ends the header, since the time and lifetime contain none; spaces in
            // the payload come later.
            int i = indexOf(bytes, ' ') + 1;
            return copyRange(bytes, i, bytes.length);
        }
        return bytes;
    }

    private static byte[] copyRange(byte[] original, int from, int to) {
        int newLength = to - from;
        if (newLength < 0) throw new IllegalArgumentException(from + " > " + to);
        byte[] copy = new byte[newLength];
        System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
        return copy;
    }
    private static String createHeader(int expires) {
        String timestamp = System.currentTimeMillis() + "";
        while (timestamp.length() < 13) {
            timestamp = "0" + timestamp;
        }
        return (timestamp + "-" + expires + " ");
    }
    private static String[] parseHeader(byte[] data) {
        if (hasHeader(data)) {
            return new String[]{ new String(copyRange(data, 0, 13)),
                    new String(copyRange(data, 14, indexOf(data, ' '))) };
        }
        return null;
    }
    private static boolean hasHeader(byte[] bytes) {
        // Byte 13 must be '-' and the first space must come after index 14, so at least one
        // lifetime character sits between them, as in T-60 followed by a space, with T being 13
        // digits.
        return bytes != null && bytes.length > 15 && bytes[13] == '-'
                && indexOf(bytes, ' ') > 14;
    }

    private static int indexOf(byte[] bytes, char c) {
        for (int i = 0; i < bytes.length; ++i) {
            if (bytes[i] == c) return i;
        }
        return -1;
    }

    static boolean isExpired(byte[] bytes) {
        String[] sections = parseHeader(bytes);
        if (sections != null && sections.length == 2) {
            String rawCreationDate = sections[0];
            while(rawCreationDate.startsWith("0")){
                rawCreationDate = rawCreationDate.substring(1, rawCreationDate.length());
            }
            long creationDate = Long.valueOf(rawCreationDate);
            long expires = Long.valueOf(sections[1]);
            return System.currentTimeMillis() > (creationDate + expires * 1000);
        }
        return false;
    }

    /** Add expire header. */
    static byte[] wrap(int expires, byte[] data) {
        byte[] extra = createHeader(expires).getBytes();
        byte[] result = new byte[extra.length + data.length];
        System.arraycopy(extra, 0, result, 0, extra.length);
        System.arraycopy(data, 0, result, extra.length, data.length);
        return result;
    }
}

/*
 * Stand-in for an outside library's byte-buffer class, which cannot be had under this renamed
 * name. Written from its callers (VersionChecker, DbDownloadThread): new a(capacity), a(byte)
 * appends one byte, a() returns a copy of the bytes appended so far.
 */
package org.a.a.a;

import java.io.ByteArrayOutputStream;

public class a {
    private final ByteArrayOutputStream bytes;

    public a(int capacity) {
        bytes = new ByteArrayOutputStream(capacity);
    }

    public void a(byte b) {
        bytes.write(b);
    }

    public byte[] a() {
        return bytes.toByteArray();
    }
}

package com.weldator.recommend.download;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes a download into its file from the given offset on; what lay past the offset is dropped.
 */
final class FileAccess {
    private final RandomAccessFile file;

    FileAccess(String packageName, long fileSize, File file, long offset) throws IOException {
        this.file = new RandomAccessFile(file, "rw");
        // Truncating to the offset drops any bytes an earlier attempt wrote past the resume point,
        // and the seek makes the next write land exactly there.
        this.file.setLength(offset);
        this.file.seek(offset);
    }

    /** Returns the bytes written, or -1 when the file cannot take them. */
    int write(byte[] buffer, int offset, int length) {
        try {
            file.write(buffer, offset, length);
            return length;
        } catch (IOException e) {
            // A failed write reports -1 instead of throwing, so every caller must check the
            // result.
            return -1;
        }
    }

    void close() {
        try {
            file.close();
        } catch (IOException e) {
        }
    }
}

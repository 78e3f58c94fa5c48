package com.jalvezo.graves.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/** File helpers. */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Writes the text to a temporary file beside the target, then moves it over the target atomically, so a
     * reader never sees a half-written file.
     */
    public static void writeAtomic(Path target, String content) throws IOException {
        // Made absolute so a bare file name still has a parent directory to write beside.
        Path parent = target.toAbsolutePath().getParent();
        Files.createDirectories(parent);
        // The temporary file sits in the target's own directory, so the move stays on one file
        // system, as ATOMIC_MOVE needs.
        Path temp = Files.createTempFile(parent, target.getFileName().toString(), ".tmp");
        try {
            Files.writeString(temp, content);
            Files.move(temp, target, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } finally {
            // After a successful move this finds nothing to delete. After a failure it removes the
            // leftover temporary file.
            Files.deleteIfExists(temp);
        }
    }
}

package com.cyrovel.videoplayer.Utils;

import java.util.Locale;

public class TheUtility {

    /**
     * Formats a byte count with one decimal: binary units (1024, "KiB") unless si, decimal units
     * (1000, "kB") when si; below one unit it reads "512 B".
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // exp is the largest power of unit at or below bytes: 1536 with 1024 gives exp 1 and "1.5
        // KiB". Negative counts stay below unit and read "-5 B".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        // Locale.US keeps the dot as the decimal mark on every device.
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}

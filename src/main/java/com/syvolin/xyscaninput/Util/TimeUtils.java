package com.syvolin.xyscaninput.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class TimeUtils {
    private static final AtomicLong lastID = new AtomicLong();

    public static String getCurrentTime() {
        // A new formatter on each call, as SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Today as yyyy-MM-dd, the same form the date picker writes.
     */
    public static String getDateNow() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * A new id on every call: the current time in milliseconds, or one more than the last id when
     * calls come within the same millisecond. Ids fill UNIQUE columns (objCode, scanID).
     */
    public static String createID() {
        long now = System.currentTimeMillis();
        // Two calls in the same millisecond 1700000000000 give "1700000000000" and
        // "1700000000001". Ids also keep rising if the clock goes back, but only within this
        // process.
        return String.valueOf(lastID.updateAndGet(last -> Math.max(last + 1, now)));
    }
}

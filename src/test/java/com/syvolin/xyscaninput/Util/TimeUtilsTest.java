/*
 * Calls createID 10,000 times back to back; the first repeated id fails the test.
 */
package com.syvolin.xyscaninput.Util;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertTrue;

public class TimeUtilsTest {

    @Test
    public void createIdStaysUniqueInATightLoop() {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 10000; i++) {
            assertTrue(ids.add(TimeUtils.createID()));
        }
    }
}

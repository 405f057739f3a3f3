/*
 * Pins the lenient getters of JObj: numeric strings are parsed, while JSON null, the text null,
 * missing keys and values that do not convert give 0, "" or false.
 */
package com.vellario.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class JObjTest {
    @Test
    public void missingNullAndMistypedKeysGiveDefaults() throws Exception {
        // The string "7" reads as 7 through getInt and as "7" through getString, and the text
        // "true" reads as true.
        JObj j = new JObj(new JSONObject("{\"n\":\"7\",\"s\":null,\"b\":\"true\",\"x\":\"abc\",\"t\":\"null\",\"l\":12}"));
        assertEquals(7, j.getInt("n"));
        assertEquals(0, j.getInt("x"));
        assertEquals(0, j.getInt("missing"));
        assertEquals(Long.valueOf(12), j.getLong("l"));
        assertEquals(Long.valueOf(0), j.getLong("missing"));
        assertEquals("", j.getString("s"));
        assertEquals("", j.getString("t"));
        assertEquals("", j.getString("missing"));
        assertEquals("7", j.getString("n"));
        assertTrue(j.getBoolean("b"));
        assertFalse(j.getBoolean("x"));
        assertFalse(j.getBoolean("missing"));
    }
}

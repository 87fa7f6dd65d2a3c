/*
 * Tests JsonParser.parseJson directly, with no Robolectric runner. Object keys come back
 * upper-cased at every depth, nested objects become OrderData and other array elements stay as
 * they are. A top-level array is kept under JSONARRAY, and empty or non-JSON text gives null.
 * Upper-casing also ignores a Turkish default locale.
 */
package com.ralvazo.makandeal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Locale;

import org.junit.Test;

import com.ralvazo.makandeal.model.OrderData;

public class JsonParserTest {

    @Test
    public void replyWithNestedArrayBecomesOrderDataWithUpperCaseKeys() {
        OrderData data = JsonParser.parseJson(
                "{\"quote_id\":7,\"name\":\"Deal\",\"items\":[{\"item_id\":\"3\",\"qty\":2},\"x\"]}", null);

        // Numbers keep their JSON type: 7 must equal an Integer, not the string "7".
        assertEquals(7, data.get("QUOTE_ID"));
        assertEquals("Deal", data.get("NAME"));
        List items = (List) data.get("ITEMS");
        assertEquals("3", ((OrderData) items.get(0)).get("ITEM_ID"));
        assertEquals(2, ((OrderData) items.get(0)).get("QTY"));
        assertEquals("x", items.get(1));
    }

    @Test
    public void topLevelArrayIsKeptUnderJsonArrayAndBadTextGivesNull() {
        OrderData data = JsonParser.parseJson("[{\"entity_id\":\"1\"}]", null);
        assertEquals("1", ((OrderData) ((List) data.get("JSONARRAY")).get(0)).get("ENTITY_ID"));

        assertNull(JsonParser.parseJson("", null));
        assertNull(JsonParser.parseJson("not json", null));
    }

    @Test
    public void keysStayAsciiUnderATurkishLocale() {
        Locale device = Locale.getDefault();
        // Under tr-TR a locale-sensitive toUpperCase turns i into a dotted capital, so ENTITY_ID
        // would not be found; the finally restores the default for other tests.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals("1", JsonParser.parseJson("{\"entity_id\":\"1\"}", null).get("ENTITY_ID"));
        } finally {
            Locale.setDefault(device);
        }
    }
}

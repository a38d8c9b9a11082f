/*
 * Stand-in for the app's web server (see AppServer): one page of a list, in the shape the app's list
 * beans read ({"page_number","page_size","total","page_total","list"}), total being the count of all items.
 */
package appserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer.Refusal;

class Pages {
    /** The call's page_number and page_size, 1 and defaultSize when absent or empty. */
    static Map<String, Object> page(List<?> items, Call call, int defaultSize) {
        return page(items, number(call.param("page_number"), 1), number(call.param("page_size"), defaultSize));
    }

    /** The call's page_number and page_size, both required (507 when missing). */
    static Map<String, Object> page(List<?> items, Call call) throws Refusal {
        return page(items, Integer.parseInt(call.require("page_number")), Integer.parseInt(call.require("page_size")));
    }

    /** Page number (from 1) of size items; both taken as at least 1. */
    static Map<String, Object> page(List<?> items, int number, int size) {
        number = Math.max(1, number);
        size = Math.max(1, size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("page_number", number);
        page.put("page_size", size);
        page.put("total", items.size());
        page.put("page_total", (items.size() + size - 1) / size);
        int from = Math.min(items.size(), (number - 1) * size);
        page.put("list", items.subList(from, Math.min(items.size(), from + size)));
        return page;
    }

    /** All the items as the one page there is. */
    static Map<String, Object> all(List<?> items) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("page_number", 1);
        page.put("page_size", items.size());
        page.put("page_total", 1);
        page.put("list", items);
        return page;
    }

    private static int number(String value, int otherwise) {
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }
}

/*
 * Stand-in for the app's web server (see AppServer): one page of a list, in the shape the app's list
 * beans read ({"page_number","page_size","page_total","list"}), from the call's page_number and page_size.
 */
package appserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Pages {
    static Map<String, Object> page(List<?> items, Call call, int defaultSize) {
        int number = Math.max(1, number(call.param("page_number"), 1));
        int size = Math.max(1, number(call.param("page_size"), defaultSize));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("page_number", number);
        page.put("page_size", size);
        page.put("page_total", (items.size() + size - 1) / size);
        int from = Math.min(items.size(), (number - 1) * size);
        page.put("list", items.subList(from, Math.min(items.size(), from + size)));
        return page;
    }

    private static int number(String value, int otherwise) {
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }
}

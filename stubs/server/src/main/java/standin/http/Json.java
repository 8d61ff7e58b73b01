package standin.http;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Small builders for reply data: maps and lists serialize the same through Gson (HTTP) and Jackson (socket). */
public final class Json {
    private Json() {
    }

    /** obj("k1", v1, "k2", v2, ...) in the order given. */
    public static Map<String, Object> obj(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("obj needs key/value pairs");
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }

    public static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    public static String toJson(Object value) {
        return Reply.GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return Reply.GSON.fromJson(json, type);
    }
}

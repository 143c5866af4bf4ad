package app.share;

import java.util.HashMap;
import java.util.Map;

public abstract class MapUtils {
    /**
     * Keys and values are cast to String, so any other type throws ClassCastException. A duplicate
     * key keeps its last value, and no pairs give an empty map.
     */
    public static Map toMap(Pair2... pairs) {
        Map map = new HashMap();
        for (Pair2 pair2: pairs) {
            map.put((String) pair2.first, (String) pair2.second);
        }
        return map;
    }

    public static class Pair2 {
        public final Object first;
        public final Object second;

        public Pair2(Object first, Object second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public String toString() {
            return "Pair{" + first + " " + second + "}";
        }
    }
}

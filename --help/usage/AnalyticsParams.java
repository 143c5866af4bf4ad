package usage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Singleton bag of analytics parameters; id lists are kept in the map as JSON array strings.
 */
public class AnalyticsParams {
    /**
     * putParam can write any string under "content_ids" or "material_ids", and the getters then
     * try to parse it.
     */
    public HashMap params;

    public AnalyticsParams() {
        params = new HashMap();
    }

    public static final AnalyticsParams getInstance() {
        return AnalyticsParamsHolder.instance;
    }

    public ArrayList getContentIds() {
        // Returns null if the key is absent, the value is not a String holding a JSON array (any
        // exception is swallowed), or the array is empty.
        JSONArray arr = null;
        try {
            if (params.get("content_ids") != null) {
                arr = new JSONArray((String)params.get("content_ids"));
            }
        }
        catch (Exception e) {
        }
        if (arr != null && arr.length() > 0) {
            ArrayList<String> list = new ArrayList();
            for (int i = 0; i < arr.length(); ++i) {
                // An element that fails to read is skipped, so the list may be shorter than the
                // array.
                try {
                    list.add(arr.get(i).toString());
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Same rules as getContentIds, applied to "material_ids".
     */
    public ArrayList getMaterialIds() {
        JSONArray arr = null;
        try {
            if (params.get("material_ids") != null) {
                arr = new JSONArray((String)params.get("material_ids"));
            }
        }
        catch (Exception e) {
        }
        if (arr != null && arr.length() > 0) {
            ArrayList<String> list = new ArrayList();
            for (int i = 0; i < arr.length(); ++i) {
                try {
                    list.add(arr.get(i).toString());
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return list;
        }
        return null;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void setContentIds(ArrayList ids) {
        // A null or empty list leaves any earlier value in place rather than clearing it.
        if (ids != null && !ids.isEmpty()) {
            JSONArray arr = new JSONArray();
            for (String id : (ArrayList<String>) ids) {
                arr.put(id);
            }
            params.put("content_ids", arr.toString());
        }
    }

    public void setEditorType(String type) {
        params.put("editor_type", type);
    }

    public void setMaterialIds(ArrayList ids) {
        if (ids != null && !ids.isEmpty()) {
            JSONArray arr = new JSONArray();
            for (String id: (ArrayList<String>) ids) {
                arr.put(id);
            }
            params.put("material_ids", arr.toString());
        }
    }

    abstract static class AnalyticsParamsHolder {
        static final AnalyticsParams instance = new AnalyticsParams();
    }
}

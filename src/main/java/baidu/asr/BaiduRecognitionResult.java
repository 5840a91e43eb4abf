/*
 * Wraps one engine event's params string as a JSON object parsed once in the constructor. Each
 * getter reads one field with org.json's opt methods, so a missing or ill-typed field gives 0,
 * false or an empty string instead of throwing.
 */
package baidu.asr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event's parameters from the speech engine, as JSON: the candidate texts ("results"),
 * whether they are final ("final"), and an error ("error", "subError", "desc").
 */
class BaiduRecognitionResult {

    private final String rawText;
    private final JSONObject json;

    BaiduRecognitionResult(String rawText) {
        this.rawText = rawText;
        JSONObject parsed;
        try {
            // Null and unparseable text both fall back to an empty object, so json is never null.
            parsed = rawText == null ? new JSONObject() : new JSONObject(rawText);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        this.json = parsed;
    }

    public String getRawText() {
        return rawText;
    }

    public String[] getResults() {
        // An absent results array gives an empty array, never null; each element is read as a
        // string.
        JSONArray array = json.optJSONArray("results");
        if (array == null) {
            return new String[0];
        }
        String[] results = new String[array.length()];
        for (int i = 0; i < results.length; i++) {
            results[i] = array.optString(i);
        }
        return results;
    }

    public boolean isFinal() {
        return json.optBoolean("final");
    }

    public boolean hasError() {
        // Only an error code of exactly 0, or an absent one, counts as success; any other value,
        // negative included, is an error.
        return json.optInt("error") != 0;
    }

    public int getError() {
        return json.optInt("error");
    }

    public int getSubError() {
        return json.optInt("subError");
    }

    public String getDesc() {
        return json.optString("desc");
    }

    public int getVolume() {
        return json.optInt("volume");
    }

    public int getDuration() {
        return json.optInt("duration");
    }
}

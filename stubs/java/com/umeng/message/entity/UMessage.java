/*
 * Small stand-in for the Umeng push SDK's UMessage, written for this project. It carries only the
 * fields the app reads (builder_id, title, text, ticker, custom). Messages can be made empty and
 * filled in, or read from a JSON object whose keys are the field names.
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    /** Which notification style to use; 0 is the default style. */
    public int builder_id;
    public String title;
    public String text;
    public String ticker;
    /** Free-form payload for custom actions (the app expects JSON text). */
    public String custom;

    public UMessage() {
    }

    /**
     * Reads the keys "builder_id", "title", "text", "ticker" and "custom". Missing keys leave the
     * field at 0 or null; a non-string "custom" value (for example a JSON object) is kept as its
     * JSON text.
     */
    public UMessage(JSONObject json) {
        builder_id = json.optInt("builder_id", 0);
        title = stringOrNull(json, "title");
        text = stringOrNull(json, "text");
        ticker = stringOrNull(json, "ticker");
        custom = stringOrNull(json, "custom");
    }

    private static String stringOrNull(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}

/*
 * Parses JSON text into one static JSONObject shared by every instance, so getResultsRecognition
 * on any instance reflects the latest parse rather than the one that created it.
 */
package com.example.upcoming.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class RecognitionResult {
    static JSONObject jsonObject;

    public static RecognitionResult parseJson(String jsonData) {
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (JSONException e) {
            // Malformed input is only printed, so the earlier object stays in place, or null
            // before any success, which String.valueOf turns into "null".
            e.printStackTrace();
        }
        return new RecognitionResult();
    }

    // 返回最近一次解析的整个JSON文本，作为单个元素
    public String[] getResultsRecognition() {
        return new String[]{String.valueOf(jsonObject)};
    }
}

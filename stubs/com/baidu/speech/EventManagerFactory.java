// Stand-in for the Baidu speech SDK (com.baidu.speech): no registry serves it, and there is no speech
// service or microphone here. The system property speech.text stands in for what was said. On
// "asr.start" the manager reports, on the main Looper: "asr.partial" with a partial result (the first
// half of the text), "asr.partial" with the final result (the text, ending in "。" as recognised
// speech does), then "asr.finish". Each result is JSON with results_recognition, result_type
// (partial_result / final_result), best_result and error. With no or empty speech.text only
// "asr.finish" comes, with error 7 (no match). "asr.stop" lets the reports still pending arrive;
// "asr.cancel" drops them. Other events (e.g. "asr.kws.unload") are ignored.
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManagerFactory {
    public static final String SPEECH_TEXT = "speech.text";

    public static EventManager create(Context context, String name) {
        return new AsrManager();
    }

    private static class AsrManager implements EventManager {
        private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void registerListener(EventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ("asr.start".equals(name)) {
                handler.removeCallbacksAndMessages(null);
                String text = System.getProperty(SPEECH_TEXT, "").trim();
                if (text.isEmpty()) {
                    post("asr.finish", "{\"error\":7,\"sub_error\":7001,\"desc\":\"No recognition result match\"}");
                    return;
                }
                if (text.length() > 1) {
                    post("asr.partial", result(text.substring(0, text.length() / 2), "partial_result"));
                }
                String finalText = "。，！？.,!?".indexOf(text.charAt(text.length() - 1)) >= 0 ? text : text + "。";
                post("asr.partial", result(finalText, "final_result"));
                post("asr.finish", "{\"error\":0,\"sub_error\":0,\"desc\":\"Speech Recognize success.\"}");
            } else if ("asr.cancel".equals(name)) {
                handler.removeCallbacksAndMessages(null);
            }
        }

        private static String result(String text, String type) {
            try {
                return new JSONObject()
                        .put("results_recognition", new JSONArray().put(text))
                        .put("result_type", type)
                        .put("best_result", text)
                        .put("error", 0)
                        .toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private void post(final String name, final String params) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener l : listeners) {
                        l.onEvent(name, params, null, 0, 0);
                    }
                }
            });
        }
    }
}

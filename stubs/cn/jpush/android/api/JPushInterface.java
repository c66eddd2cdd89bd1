// Stand-in for JPush's Android client (not to be had): polls the server stand-in's push queue of the alias.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class JPushInterface {
    public interface Listener {
        void onMessage(String msgType, String content);
    }

    private static volatile Listener listener;
    private static volatile Thread poller;

    public static void init(Context context, Listener l) {
        listener = l;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        String base = System.getProperty("appointment.baseUrl");
        if (base == null) return;
        Handler main = new Handler(Looper.getMainLooper());
        OkHttpClient client = new OkHttpClient();
        Request req = new Request.Builder().url(base + "/push/poll?alias=" + alias).build();
        Thread t = new Thread(() -> {
            while (poller == Thread.currentThread()) {
                try (Response r = client.newCall(req).execute()) {
                    JSONArray a = JSON.parseObject(r.body().string()).getJSONArray("data");
                    for (int i = 0; a != null && i < a.size(); i++) {
                        JSONObject m = a.getJSONObject(i);
                        Listener l = listener;
                        if (l != null) main.post(() -> l.onMessage(m.getString("msgType"), m.getString("content")));
                    }
                } catch (Exception ignored) {
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "push-poll");
        t.setDaemon(true);
        poller = t;
        t.start();
    }

    public static void deleteAlias(Context context, int sequence) {
        poller = null;
    }
}

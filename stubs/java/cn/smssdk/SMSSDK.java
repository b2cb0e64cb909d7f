// Stand-in for the SMS verification SDK: a random code per phone, "sent" to the log (tag SMSSDK);
// submitting compares it and tells the handlers on the caller's thread.
package cn.smssdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * The SMSSDK library also tells the registered handlers that a code was sent; this stub only
     * logs the code, and only submitting calls afterEvent.
     */
    public static void getVerificationCode(String country, String phone) {
        String code = String.valueOf(1000 + new Random().nextInt(9000));
        codes.put(country + " " + phone, code);
        Log.i("SMSSDK", "短信验证码 +" + country + " " + phone + ": " + code);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String sent = codes.get(country + " " + phone);
        int result = RESULT_ERROR;
        Object data;
        if (sent == null) {
            data = new Throwable("没有向该号码发送过验证码");
        } else if (!sent.equals(code)) {
            data = new Throwable("验证码错误");
        } else {
            result = RESULT_COMPLETE;
            data = phone;
        }
        for (EventHandler handler : new ArrayList<>(handlers)) {
            handler.afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, result, data);
        }
    }
}

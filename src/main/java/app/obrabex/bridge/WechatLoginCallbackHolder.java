package app.obrabex.bridge;

import android.app.Activity;
import android.content.SharedPreferences;

public abstract class WechatLoginCallbackHolder {
    public static k2.i pendingCallback;

    /**
     * Refuses overlapping calls while pendingCallback is set. A stored pending_code is consumed
     * once, removed before it is delivered. A code for which b3.f_2.k is true counts as absent.
     */
    public static void startWeChatSignIn(Activity activity, k2.i result) {
        if (pendingCallback != null) {
            result.a("sign_in_in_progress", "微信登录正在进行", null);
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("obrabex_wechat_auth", 0);
        String code = prefs.getString("pending_code", null);
        if (code != null) {
            String code2 = code;
            code = b3.f_2.k(code2) ? null : code2;
        }
        if (code != null) {
            prefs.edit().remove("pending_code").apply();
            result.d(I2.q_2.b(new H2.b_2("code", code)));
        } else {
            result.a("wechat_unavailable", "当前设备无法使用微信登录", null);
        }
    }
}

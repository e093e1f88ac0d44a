package app.obrabex.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import io.flutter.plugin.common.MethodChannel;

public abstract class WechatLoginCallbackHolder {
    public static MethodChannel.Result pendingCallback;

    /**
     * Refuses overlapping calls while pendingCallback is set. A stored pending_code is consumed
     * once, removed before it is delivered. A blank code counts as absent.
     */
    public static void startWeChatSignIn(Activity activity, MethodChannel.Result result) {
        if (pendingCallback != null) {
            result.error("sign_in_in_progress", "微信登录正在进行", null);
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("obrabex_wechat_auth", Context.MODE_PRIVATE);
        String code = prefs.getString("pending_code", null);
        if (code != null) {
            String code2 = code;
            code = kotlin.text.StringsKt.isBlank(code2) ? null : code2;
        }
        if (code != null) {
            prefs.edit().remove("pending_code").apply();
            result.success(kotlin.collections.MapsKt.mapOf(new kotlin.Pair("code", code)));
        } else {
            result.error("wechat_unavailable", "当前设备无法使用微信登录", null);
        }
    }
}

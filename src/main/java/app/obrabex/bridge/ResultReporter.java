/*
 * Answers a Flutter method call with a fixed reply that is not a success, as a Runnable that can
 * be posted to the thread that must answer. Kind 0 means not implemented, kind 1 is a CSV inbox
 * error and any other kind is an image capture error.
 */
package app.obrabex.bridge;

import app.obrabex.MainActivity;

import io.flutter.plugin.common.MethodChannel;

public final class ResultReporter implements Runnable {

    public final int kind;
    public final MethodChannel.Result callback;

    public ResultReporter(MethodChannel.Result callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        int k = kind;
        MethodChannel.Result cb = callback;


        switch (k) {
            case 0:
                cb.notImplemented();
                return;


            case 1:
                cb.error("csv_inbox_failed", "无法读取待导入 CSV，请重新分享", null);
                return;


            default:
                int flags = MainActivity.NO_FLAGS;
                cb.error("image_capture_failed", "图片识别失败", null);
                return;
        }
    }
}

/*
 * Gathers one-line static wrappers around newer platform calls, such as notification channels,
 * canvas clipping, color spaces, font variation, web settings, autofill and widget pinning.
 * Callers use these in place of direct calls. The transaction channel and the reminder channel
 * each pair a creator with a description setter, and the reminder builder targets the same id as
 * the reminder channel.
 */
package app.obrabex.bridge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.RectF;
import android.text.TextPaint;
import android.webkit.WebSettings;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Abstract with only static members, so it is used without an instance.
 */
public abstract class PlatformHelper {
    /**
     * Called before the transaction channel is made; the platform needs nothing first.
     */
    public static void prepareTransactionChannel() {
    }

    /**
     * Called before the reminder channel is made; the platform needs nothing first.
     */
    public static void prepareReminderChannel() {
    }

    /**
     * The channel id is fixed; calling this again returns a new object with the same id, so
     * registering it again updates the existing channel rather than adding another.
     */
    public static NotificationChannel createTransactionChannel() {
        return new NotificationChannel("transaction_recognition", "账单识别", 3);
    }

    public static void setTransactionChannelDescription(NotificationChannel channel) {
        channel.setDescription("提示你确认在本机识别到的微信或支付宝账单");
    }

    /**
     * Notifications from this builder use the reminder channel id, so that channel must be
     * registered before they can appear.
     */
    public static Notification.Builder createReminderBuilder(Context context) {
        return new Notification.Builder(context, "obrabex_reminders");
    }

    public static NotificationChannel createReminderChannel() {
        return new NotificationChannel("obrabex_reminders", "现金流提醒", 3);
    }

    public static void setReminderChannelDescription(NotificationChannel channel) {
        channel.setDescription("计划、逾期、风险与周复盘提醒");
    }

    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        // Returns null when no channel with this id has been created, which lets callers decide
        // whether to create it.
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    /**
     * Uses the same id as the lookup above, so a channel created here is what that lookup finds
     * afterwards.
     */
    public static NotificationChannel createAvailabilityChannel(String name) {
        return new NotificationChannel("com.google.android.gms.availability", name, 4);
    }

    public static void clipOutRect(Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }

    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static void resetFontVariation(TextPaint textPaint) {
        // Passing null clears any variation settings so the paint returns to the font's defaults.
        textPaint.setFontVariationSettings(null);
    }

    public static void setFontVariation(TextPaint textPaint, String string) {
        textPaint.setFontVariationSettings(string);
    }

    public static void doNothing() {
    }

    public static void enableSafeBrowsing(WebSettings webSettings) {
        webSettings.setSafeBrowsingEnabled(true);
    }

    public static void enableAutofill(TextInputLayout textInputLayout) {
        textInputLayout.setImportantForAutofill(1);
    }

    public static boolean requestPinWidget(AppWidgetManager appWidgetManager, ComponentName component) {
        // The returned flag only says whether the request was accepted; whether the widget is
        // actually added is up to the user and the launcher.
        return appWidgetManager.requestPinAppWidget(component, null, null);
    }
}

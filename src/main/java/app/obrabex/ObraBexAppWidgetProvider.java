/*
 * Forwards every widget id from the platform's update and options-changed callbacks to
 * WidgetUpdater.updateWidget, one call per id, and keeps no state of its own.
 */
package app.obrabex;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import app.helpers.WidgetUpdater;

/**
 * The home-screen widget. Updates and size changes redraw each widget from the stored snapshot.
 */
public final class ObraBexAppWidgetProvider extends AppWidgetProvider {
    public static final int defaultFlag = 0;

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One redraw per id, so an empty id array does nothing.
        for (int appWidgetId : appWidgetIds) {
            WidgetUpdater.updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // newOptions is not passed on, so the redraw gets only the manager and the id.
        WidgetUpdater.updateWidget(context, appWidgetManager, appWidgetId);
    }
}

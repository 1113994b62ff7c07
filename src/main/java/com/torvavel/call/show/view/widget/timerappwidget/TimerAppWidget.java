/*
 * Applies R.layout.widget_timer to every placed instance and sets a tap on it that opens
 * MainActivity. Nothing else is set here, so everything the widget shows comes from the layout
 * itself.
 */
package com.torvavel.call.show.view.widget.timerappwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torvavel.call.show.MainActivity;

import ksjiooe.xin.skjew.R;

/** The time widget (时间小部件): a clock with the date; a tap opens the app. */
public class TimerAppWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_timer);
        // Request code 0 and a fixed intent give every instance the same pending intent.
        views.setOnClickPendingIntent(R.id.widget_timer, PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE));
        manager.updateAppWidget(ids, views);
    }
}

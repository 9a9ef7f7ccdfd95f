/*
 * Home-screen widget provider that makes every instance open MainActivity when its widget_locker
 * view is tapped. onUpdate builds the RemoteViews for each widget id it is given and pushes them
 * through the AppWidgetManager.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.bribetix.scene.frame.patternphoto.activity.MainActivity;
import com.bribetix.scene.frame.slide.R;

public class LockerWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int i = 0; i < appWidgetIds.length; ++i) {
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TOP
            // brings an existing MainActivity forward instead of stacking another.
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // The same intent and request code 0 are used for every widget id, so all instances
            // share one PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_locker_view);
            view.setOnClickPendingIntent(R.id.widget_locker, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetIds[i], view);
        }
    }
}

/*
 * Places the locker widget through the shadow widget manager and clicks its `widget_locker` view.
 * It checks that the click starts the home screen activity.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.app.Application;
import android.appwidget.AppWidgetManager;

import com.bribetix.scene.frame.patternphoto.activity.MainActivity;
import com.bribetix.scene.frame.slide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockerWidgetTest {

    @Test
    public void tappingTheWidgetOpensTheHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // The widget is built by `LockerWidgetProvider` with the `widget_locker_view` layout, and
        // the click target must lie in that layout.
        int id = shadowOf(manager).createWidget(LockerWidgetProvider.class, R.layout.widget_locker_view);
        shadowOf(manager).getViewFor(id).findViewById(R.id.widget_locker).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

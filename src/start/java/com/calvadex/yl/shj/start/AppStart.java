package com.calvadex.yl.shj.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calvadex.yl.shj.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static com.calvadex.yl.shj.start.AppHost.*;

/**
 * Starts the app in its host, Robolectric: the backend stand-in on 127.0.0.1 behind the http
 * proxy setting, a device location in Beijing, then the manifest's launcher activity. It follows
 * every screen the app starts, taps "next" on the welcome page, and prints the screen the app
 * shows and its texts once the home page has loaded.
 */
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            backend();
            locateAt(39.91, 116.40);
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
            intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            Activity screen = null;
            while (intent != null) {
                screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                System.out.println("screen: " + screen.getClass().getSimpleName());
                idle(1500);
                ViewPager welcome = (ViewPager) screen.findViewById(R.id.guidePagers);
                if (welcome != null) {
                    // Swipe to the last welcome page and tap its "next".
                    welcome.setCurrentItem(welcome.getAdapter().getCount() - 1);
                    idle(1000);
                    for (int i = 0; i < welcome.getChildCount(); i++) {
                        View next = welcome.getChildAt(i).findViewById(R.id.tv_next);
                        if (next.isShown()) next.performClick();
                    }
                }
                intent = Shadows.shadowOf(screen).getNextStartedActivity();
            }
            Activity home = screen;
            waitFor("the home page", () -> texts(home.getWindow().getDecorView()).toString().contains("剩余"));
            idle(3000);
            System.out.println("shows " + home.getClass().getSimpleName() + ":");
            for (String text : texts(home.getWindow().getDecorView())) {
                System.out.println("  " + text.replace("\n", " / "));
            }
        }
    }
}

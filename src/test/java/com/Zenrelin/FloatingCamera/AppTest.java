package com.Zenrelin.FloatingCamera;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/** Starts the app as Android would, and clears the statics that outlive one test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<BaseActivity> controller;
    protected BaseActivity activity;

    protected void start() {
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @After
    public void resetStatics() throws Exception {
        idle(); // a layout still pending would otherwise run Glide in the next test
        // FileProvider keeps the roots of the first test's external storage; Glide its engine.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }
}

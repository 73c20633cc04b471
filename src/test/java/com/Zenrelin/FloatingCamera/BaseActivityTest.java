package com.Zenrelin.FloatingCamera;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void startsOnImagesAndReachesEachScreen() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertTrue(shown(activity) instanceof ImageFragment);
        activity.findViewById(R.id.videos).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof VideoFragment);
        activity.findViewById(R.id.settings).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof SettingFragment);
        activity.findViewById(R.id.images).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof ImageFragment);
    }

    private static Fragment shown(BaseActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}

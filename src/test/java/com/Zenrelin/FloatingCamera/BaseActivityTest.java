/*
 * Checks that the launcher opens on the image gallery and that each of its three buttons puts its
 * own screen in the container, including going from settings back to images.
 */
package com.Zenrelin.FloatingCamera;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BaseActivityTest extends AppTest {

    @Test
    public void startsOnImagesAndReachesEachScreen() {
        start();
        assertTrue(shown() instanceof ImageFragment);
        click(R.id.videos);
        assertTrue(shown() instanceof VideoFragment);
        click(R.id.settings);
        assertTrue(shown() instanceof SettingFragment);
        click(R.id.images);
        assertTrue(shown() instanceof ImageFragment);
    }
}

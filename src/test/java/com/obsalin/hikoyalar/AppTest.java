/*
 * Base for the Robolectric tests: each test starts with every media source lasting 93000 ms and
 * BackgroundService's static player fields cleared. It also gives helpers that run the service the
 * code asked to start, read the next started activity, move the main looper on, and read text or
 * drawable ids from views. runStartedService removes the start request it runs from the queue, so
 * call it once after each action that starts the service.
 */
package com.obsalin.hikoyalar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * What the jobs' tests share: the player's static state starts empty, every story lasts 93 s for
 * Robolectric's MediaPlayer, and the service runs with the intent that the app itself sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetPlayer() {
        // With 93000 ms per source, a player shows 1:33, and idling 94000 ms runs past the end of
        // a story.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(93000, 0));
        // The service keeps its player in static fields, so without this reset one test's playback
        // would carry into the next.
        BackgroundService.mediaPlayer = null;
        BackgroundService.isPlaying = false;
        BackgroundService.audio_name = "";
    }

    BackgroundService runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(BackgroundService.class, intent).create().startCommand(0, 1).get();
    }

    Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int drawableOf(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}

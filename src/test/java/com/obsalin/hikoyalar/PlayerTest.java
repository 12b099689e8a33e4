/*
 * Drives PlayerActivity and BackgroundService through Robolectric. openPlayer builds the activity,
 * keeps its decor view in screen for click and the view readers, and runs any service start the
 * player queued. Tests then click the player's controls and check BackgroundService's static
 * fields, the MediaPlayer shadow's source, the repeat mode saved by PrefManager, and the drawables
 * shown. Since AppTest gives every source 93000 ms, idle(94000) lets a story end. A few tests
 * build the service directly to check how it handles its intent and its notification.
 */
package com.obsalin.hikoyalar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class PlayerTest extends AppTest {
    /**
     * Titles of the first, second and last of the 25 stories, used to check stepping and
     * wraparound.
     */
    private static final String FIRST = "Avliyolik hislati";
    private static final String SECOND = "Baxt siri";
    private static final String LAST = "Yomonlikka yaxshilik";

    /**
     * Decor view of the last player opened; click and the view readers look ids up in it.
     */
    private View screen;

    /** Opens the player as the app does and runs the service that it starts. */
    private PlayerActivity openPlayer() {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        screen = player.getWindow().getDecorView();
        // Runs the service only when the player queued a start, since runStartedService would
        // otherwise build it from a null intent.
        if (shadowOf(app).peekNextStartedService() != null) {
            runStartedService();
        }
        return player;
    }

    private playerFragment fragment(PlayerActivity player) {
        // The player's fragment sits in main_content; its counter field holds the ad call count
        // checked below.
        return (playerFragment) player.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void playerStartsTheFirstStoryAndShowsItsTimes() {
        openPlayer();
        assertEquals(FIRST, BackgroundService.audio_name);
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
        idle(1000);
        assertEquals(FIRST, text(screen, R.id.song));
        // 93000 ms is 1 min 33 s: the duration shows it as 1:33, the current time uses two-digit
        // minutes (00:00), and the seek bar's max is the raw millisecond value.
        assertEquals("1:33", text(screen, R.id.duration));
        assertEquals("00:00", text(screen, R.id.current_time));
        assertEquals(93000, ((SeekBar) screen.findViewById(R.id.seekBar)).getMax());
    }

    @Test
    public void playerResumesAPausedStory() {
        openPlayer();
        // Opening again after a pause checks that the player resumes the existing MediaPlayer
        // instead of waiting for a tap.
        BackgroundService.pauseAudio();
        openPlayer();
        assertTrue(BackgroundService.isPlaying);
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
    }

    @Test
    public void controlsPlayPauseStepAndSeek() {
        openPlayer();
        click(R.id.pla);
        assertFalse(BackgroundService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, drawableOf(screen, R.id.pla));
        click(R.id.pla);
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, drawableOf(screen, R.id.pla));

        click(R.id.next);
        assertEquals(SECOND, BackgroundService.audio_name);
        // next changes both the title and the raw file loaded into the player.
        assertEquals(R.raw.audio_2, shadowOf(BackgroundService.mediaPlayer).getSourceResId());
        click(R.id.previous);
        assertEquals(FIRST, BackgroundService.audio_name);

        // Playback is paused before seeking, so the position stays at 65000 ms, which is 1 min 5
        // s, shown as 01:05.
        click(R.id.pla);
        idle(1000);
        SeekBar seekBar = screen.findViewById(R.id.seekBar);
        seekBar.setProgress(65000);
        // setProgress from code does not call onStopTrackingTouch, so the test calls it by hand to
        // make the seek happen.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle(1000);
        assertEquals(65000, BackgroundService.mediaPlayer.getCurrentPosition());
        assertEquals("01:05", text(screen, R.id.current_time));
    }

    @Test
    public void allWrapsAroundBothWays() {
        openPlayer();
        // In the default all mode, previous from story 1 wraps to story 25 and next from 25 wraps
        // back to 1.
        click(R.id.previous);
        assertEquals(LAST, BackgroundService.audio_name);
        assertEquals(R.raw.audio_25, shadowOf(BackgroundService.mediaPlayer).getSourceResId());
        click(R.id.next);
        assertEquals(FIRST, BackgroundService.audio_name);
    }

    @Test
    public void oneReplaysAndShuffleStaysWithinTheStories() {
        openPlayer();
        click(R.id.next);
        // imageView2 switches to repeat one, after which next and previous both keep the second
        // story.
        click(R.id.imageView2);
        click(R.id.next);
        assertEquals(SECOND, BackgroundService.audio_name);
        click(R.id.previous);
        assertEquals(SECOND, BackgroundService.audio_name);

        // imageView3 turns on shuffle; since picks are random, the loop checks only that each step
        // lands on one of the 25 raw files.
        click(R.id.imageView3);
        List<Integer> files = Arrays.asList(R.raw.audio_1, R.raw.audio_2, R.raw.audio_3, R.raw.audio_4,
                R.raw.audio_5, R.raw.audio_6, R.raw.audio_7, R.raw.audio_8, R.raw.audio_9, R.raw.audio_10,
                R.raw.audio_11, R.raw.audio_12, R.raw.audio_13, R.raw.audio_14, R.raw.audio_15, R.raw.audio_16,
                R.raw.audio_17, R.raw.audio_18, R.raw.audio_19, R.raw.audio_20, R.raw.audio_21, R.raw.audio_22,
                R.raw.audio_23, R.raw.audio_24, R.raw.audio_25);
        for (int step = 0; step < 50; step++) {
            // Even steps go forward and odd steps back, so both directions are covered under
            // shuffle.
            click(step % 2 == 0 ? R.id.next : R.id.previous);
            assertTrue(files.contains(shadowOf(BackgroundService.mediaPlayer).getSourceResId()));
        }
    }

    @Test
    public void repeatAndShuffleButtonsSaveTheModeAndShowIt() {
        openPlayer();
        PrefManager prefManager = new PrefManager(app);
        // imageView2 goes to one, imageView3 to shuffle, and imageView2 again back to all; each
        // press swaps both icons, and the drawable ending in 1 marks the active button.
        click(R.id.imageView2);
        assertEquals("one", prefManager.getRepeatMode());
        assertEquals(R.drawable.repeat_one1, drawableOf(screen, R.id.imageView2));
        click(R.id.imageView3);
        assertEquals("shuffle", prefManager.getRepeatMode());
        assertEquals(R.drawable.repeat, drawableOf(screen, R.id.imageView2));
        assertEquals(R.drawable.shuffle1, drawableOf(screen, R.id.imageView3));
        click(R.id.imageView2);
        assertEquals("all", prefManager.getRepeatMode());
        assertEquals(R.drawable.repeat1, drawableOf(screen, R.id.imageView2));
        assertEquals(R.drawable.shuffle, drawableOf(screen, R.id.imageView3));
    }

    @Test
    public void iconsFollowTheStoredModeWhenThePlayerOpens() {
        // The mode is stored before the player opens, so the icons must come from the stored
        // value.
        new PrefManager(app).setRepeatMode("one");
        openPlayer();
        assertEquals(R.drawable.repeat_one1, drawableOf(screen, R.id.imageView2));
        assertEquals(R.drawable.shuffle, drawableOf(screen, R.id.imageView3));
        new PrefManager(app).setRepeatMode("shuffle");
        openPlayer();
        assertEquals(R.drawable.repeat, drawableOf(screen, R.id.imageView2));
        assertEquals(R.drawable.shuffle1, drawableOf(screen, R.id.imageView3));
    }

    @Test
    public void theNextStoryStartsWhenOneEnds() {
        openPlayer();
        // 94000 ms passes the 93000 ms end, so completion runs and the second story starts
        // playing.
        idle(94000);
        assertEquals(SECOND, BackgroundService.audio_name);
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
    }

    @Test
    public void endingTheLastStoryWrapsOrReplaysByMode() {
        openPlayer();
        // previous from story 1 goes to story 25, whose end wraps to story 1 in all mode; after
        // the switch to one, story 1's end keeps story 1 and its raw file.
        click(R.id.previous);
        idle(94000);
        assertEquals(FIRST, BackgroundService.audio_name);
        click(R.id.imageView2);
        idle(94000);
        assertEquals(FIRST, BackgroundService.audio_name);
        assertEquals(R.raw.audio_1, shadowOf(BackgroundService.mediaPlayer).getSourceResId());
    }

    @Test
    public void shareSendsTheTitleAndTheAppLink() {
        openPlayer();
        click(R.id.share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FIRST, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.linktoapp)));
    }

    @Test
    public void everySixthLoadedCallShowsTheInterstitial() {
        // Five clicks leave counter at 6; the sixth shows the ad and counter reads 1; the seventh
        // finds the ad unloaded and only requests one; the eighth counts again, to 2.
        playerFragment fragment = fragment(openPlayer());
        for (int call = 1; call <= 5; call++) {
            click(R.id.pla);
        }
        assertEquals(6, fragment.counter);
        click(R.id.pla);
        assertEquals(1, fragment.counter);
        // The shown ad is no longer loaded: this call only asks for a new one.
        click(R.id.pla);
        assertEquals(1, fragment.counter);
        click(R.id.pla);
        assertEquals(2, fragment.counter);
    }

    @Test
    public void backFinishesThePlayerAndEndsItsRefresh() {
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class).setup();
        runStartedService();
        idle(1000);
        TextView song = player.get().findViewById(R.id.song);
        // After back, the activity is destroyed; nextt then changes the story, and the old song
        // view still showing the first title proves its refresh stopped.
        player.get().onBackPressed();
        assertTrue(player.get().isFinishing());

        player.pause().stop().destroy();
        BackgroundService.nextt();
        idle(1000);
        assertEquals(FIRST, song.getText().toString());
    }

    @Test
    public void aStickyRestartWithoutAnIntentStopsTheService() {
        // Only create runs, so no start with an intent comes first; a null intent, as after a
        // sticky restart, must make the service stop itself.
        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().get();
        service.onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void notificationStopsTheServiceAndOpensThePlayer() {
        openPlayer();
        // A second start with the second story is built directly, to read the notification it
        // posts.
        BackgroundService service = Robolectric.buildService(BackgroundService.class,
                new Intent(app, BackgroundService.class).putExtra("name", SECOND).putExtra("file", R.raw.audio_2))
                .create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();

        // getSavedIntent gives the intent inside the PendingIntent, so the extras it carries to
        // PlayerActivity can be checked.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(SECOND, open.getStringExtra("name"));
        assertEquals(R.raw.audio_2, open.getIntExtra("file", 0));

        View shown = notification.contentView.apply(app, new FrameLayout(app));
        // The test expects the cancel button's action to stop BackgroundService once the looper
        // runs.
        shown.findViewById(R.id.cancel).performClick();
        idle(0);
        assertEquals(BackgroundService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void prefManagerKeepsValuesUnderTheirKeys() {
        PrefManager prefManager = new PrefManager(app);
        // With nothing stored the mode is all; it is saved in the googleservices preferences under
        // key version, so a new PrefManager reads the same value.
        assertEquals("all", prefManager.getRepeatMode());
        prefManager.setRepeatMode("shuffle");
        assertEquals("shuffle", new PrefManager(app).getRepeatMode());
        assertEquals("shuffle", app.getSharedPreferences("googleservices", Context.MODE_PRIVATE)
                .getString("version", null));
    }
}

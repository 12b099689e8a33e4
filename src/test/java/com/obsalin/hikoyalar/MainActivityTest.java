/*
 * Drives Splash and MainActivity through Robolectric and checks the story list, the mini player,
 * the drawer links, the dialogs and how interstitial calls are counted. Each test builds a fresh
 * activity with startMain and acts through the helpers. It then reads what the app asked the
 * system to do: the next started activity or service, the latest dialog, or BackgroundService's
 * static fields. A click that plays audio only queues the service start, so tests call
 * runStartedService after it. idle runs posted work, such as InterstitialAd's close callback,
 * which show posts to the main looper.
 */
package com.obsalin.hikoyalar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {
    /**
     * Market link that the app and FiveStarsDialog open; FiveStarsDialog builds it from the
     * package name, so it matches only while the app's package is com.obsalin.hikoyalar.
     */
    private static final String MARKET = "market://details?id=com.obsalin.hikoyalar";

    private MainActivity startMain() {
        // setup drives the activity through create, start, resume and visible, so the list has
        // laid out the rows that row() looks up.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.all_song_recycler);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows
        // visible in the test window work; the tests use 0 to 2.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void navigate(MainActivity main, int itemId) {
        NavigationView navigationView = main.findViewById(R.id.navigation_view);
        // performIdentifierAction goes through the menu's item callback, the same path a tap on a
        // drawer item takes.
        navigationView.getMenu().performIdentifierAction(itemId, 0);
    }

    private static AlertDialog latestDialog() {
        // Casts to the androidx AlertDialog; FiveStarsDialog builds an android.app.AlertDialog, so
        // its dialog is read through ShadowAlertDialog instead.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void launchFromSplashOpensTheStoryList() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        // The test expects Splash to start MainActivity and finish itself within one second of
        // looper time.
        idle(1000);
        Intent started = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // Building MainActivity from the intent Splash sent checks that this intent alone brings
        // up all 25 stories.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        RecyclerView list = main.findViewById(R.id.all_song_recycler);
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void storyListShowsTitleAlbumAndDuration() {
        View first = row(startMain(), 0);
        assertEquals("Avliyolik hislati", text(first, R.id.title));
        assertEquals("Ibratli hikoyalar", text(first, R.id.album));
        // The list shows the duration with a dot, 01.33, while the player screen shows 1:33.
        assertEquals("01.33", text(first, R.id.duration));
    }

    @Test
    public void tappingARowPlaysItInTheForeground() {
        // Only the start request is queued here; the static fields checked below are set once
        // runStartedService runs it.
        row(startMain(), 1).performClick();
        BackgroundService service = runStartedService();
        assertEquals("Baxt siri", BackgroundService.audio_name);
        assertEquals(R.raw.audio_2, BackgroundService.audio_file);
        assertTrue(BackgroundService.isPlaying);
        assertTrue(BackgroundService.mediaPlayer.isPlaying());

        Notification notification = shadowOf(service).getLastForegroundNotification();
        // contentView is a RemoteViews; applying it inflates a real view tree, so the
        // notification's title can be read.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Baxt siri", text(shown, R.id.titlee));
    }

    @Test
    public void miniPlayerShowsWhatPlaysEverySecond() {
        MainActivity main = startMain();
        row(main, 2).performClick();
        runStartedService();
        // One second of looper time lets the mini player refresh at least once.
        idle(1000);
        assertEquals("Baxtning siri", text(main.getWindow().getDecorView(), R.id.song_name));
        assertEquals(R.drawable.pause, drawableOf(main.getWindow().getDecorView(), R.id.control));
        assertEquals(R.drawable.giff, drawableOf(main.getWindow().getDecorView(), R.id.con));
        assertEquals(View.VISIBLE, main.findViewById(R.id.play_card).getVisibility());

        // Pausing through the service's static method rather than the UI checks that the mini
        // player picks up a change it did not make.
        BackgroundService.pauseAudio();
        idle(1000);
        assertEquals(R.drawable.play, drawableOf(main.getWindow().getDecorView(), R.id.control));
        assertEquals(R.drawable.gif_stopped, drawableOf(main.getWindow().getDecorView(), R.id.con));
    }

    @Test
    public void controlStartsTheFirstStoryThenPausesAndResumes() {
        View control = startMain().findViewById(R.id.control);
        // With no story chosen yet, the first click starts story one; the later clicks toggle
        // pause and resume on the same player.
        control.performClick();
        runStartedService();
        assertEquals("Avliyolik hislati", BackgroundService.audio_name);
        assertEquals(R.raw.audio_1, BackgroundService.audio_file);

        control.performClick();
        assertFalse(BackgroundService.isPlaying);
        assertFalse(BackgroundService.mediaPlayer.isPlaying());
        control.performClick();
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
    }

    @Test
    public void songNameOpensThePlayerWhenTheAdCloses() {
        MainActivity main = startMain();
        // The click shows an interstitial whose close is posted to the looper, so no activity
        // starts until idle(0) runs that close.
        main.findViewById(R.id.song_name).performClick();
        assertNull(nextStartedActivity());
        idle(0);
        assertEquals(PlayerActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyFourthLoadedCallShowsTheInterstitial() {
        MainActivity main = startMain();
        View control = main.findViewById(R.id.control);
        // The test expects counter to read 4 after three clicks and the fourth click to show the
        // ad.
        for (int call = 1; call <= 3; call++) {
            control.performClick();
        }
        // Had an ad been shown by now, its posted close would open the player here; the null check
        // proves none was.
        idle(0);
        assertNull(nextStartedActivity());
        assertEquals(4, main.counter);

        control.performClick();
        // The shown ad has not closed yet, so it is not loaded and the counter stays.
        control.performClick();
        // The fourth click showed the ad and set counter to 1; the fifth finds the ad unloaded and
        // leaves counter at 1.
        assertEquals(1, main.counter);
        idle(0);
        // Only now does the close posted by the fourth click run and open the player.
        assertEquals(PlayerActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerShareSendsTheTitleAndTheAppLink() {
        MainActivity main = startMain();
        // A story is played first so the share subject is the playing title.
        row(main, 1).performClick();
        runStartedService();
        navigate(main, R.id.share);
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT; subject and text are read
        // from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Baxt siri", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.linktoapp)));
    }

    @Test
    public void drawerOpensFromMoreAndItsItemsOpenTheirLinks() {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        List<Integer> states = new ArrayList<>();
        // The opening animation does not finish in the test, so a listener records the drawer's
        // states; STATE_SETTLING coming first shows an open was started.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
            }
        });
        main.findViewById(R.id.more).performClick();
        assertEquals(DrawerLayout.STATE_SETTLING, (int) states.get(0));

        // items and links are parallel arrays: item i must open links[i], so the two change
        // together.
        int[] items = {R.id.part1, R.id.part2, R.id.part3, R.id.part4, R.id.other, R.id.privacy, R.id.rate};
        String[] links = {main.getString(R.string.navlink1), main.getString(R.string.navlink2),
                main.getString(R.string.navlink3), main.getString(R.string.navlink4),
                "https://play.google.com/store/apps/developer?id=Example+Developer",
                "http://privacy.developer.example/privacy-policy-for_this_app.html", MARKET};
        for (int i = 0; i < items.length; i++) {
            navigate(main, items[i]);
            // Each pass consumes one started activity, so an item that started none or two would
            // shift every later check.
            Intent opened = nextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(links[i], opened.getDataString());
        }
    }

    @Test
    public void rateOpensTheWebPageWhenNothingHandlesMarketLinks() {
        // With checkActivities on, startActivity throws ActivityNotFoundException for intents no
        // registered activity handles, so the market link fails and the http fallback is used.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // The fake browser is registered for http VIEW intents only: the web page resolves while
        // the market scheme stays unresolved.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        navigate(startMain(), R.id.rate);
        assertEquals("http://play.google.com/store/apps/details?id=com.obsalin.hikoyalar",
                nextStartedActivity().getDataString());
    }

    @Test
    public void aboutDialogClosesOrRates() {
        MainActivity main = startMain();
        navigate(main, R.id.about);
        AlertDialog about = latestDialog();
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog buttons dismiss through a posted message, so the looper must run before
        // isShowing turns false.
        idle(0);
        assertFalse(about.isShowing());

        navigate(main, R.id.about);
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(0);
        assertEquals(MARKET, nextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity main = startMain();
        // A counted ad call before back must not make the exit ad open the player when it closes.
        main.findViewById(R.id.control).performClick();
        // Back shows the exit dialog; idle(0) runs any posted ad close, and the null check proves
        // it opens no player even after the counted call above.
        main.onBackPressed();
        AlertDialog exit = latestDialog();
        idle(0);
        assertNull(nextStartedActivity());
        // Negative only closes the dialog, neutral opens the market, and positive stops
        // BackgroundService and finishes; the three presses below check each in turn.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(0);
        assertEquals(MARKET, nextStartedActivity().getDataString());

        main.onBackPressed();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // getNextStoppedService consumes the stop request, showing that exit stops the service
        // explicitly.
        assertEquals(BackgroundService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    private static RatingBar stars(android.app.AlertDialog rating) {
        // FiveStarsDialog puts its RatingBar as the only child of the frame passed to setView, so
        // child 0 is the bar.
        return (RatingBar) ((ViewGroup) shadowOf(rating).getView()).getChildAt(0);
    }

    @Test
    public void ratingPromptShowsOnTheThirdOpeningAndAGoodRatingGoesToTheMarket() {
        // FiveStarsDialog counts each showAfter call in its fivestars preferences, which last
        // through the test; the test expects the third opening to be the first to show the prompt.
        startMain();
        startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        startMain();
        android.app.AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        // Setting the rating from code still fires the change listener; the market opens without
        // OK only if the app sets force mode and a bound below 5.
        stars(rating).setRating(5);
        assertEquals(MARKET, nextStartedActivity().getDataString());
    }

    @Test
    public void aLowRatingGoesToTheNegativeReviewListenerAndSendsNoMail() {
        for (int opening = 1; opening <= 3; opening++) {
            startMain();
        }
        android.app.AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        // One star is not above the bound, so nothing starts yet; OK then rates it, and because a
        // negative-review listener is set, it gets the rating instead of a mail intent starting.
        stars(rating).setRating(1);
        assertNull(nextStartedActivity());
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertNull(nextStartedActivity());
    }

    @Test
    public void allSongFragmentShowsTheStories() {
        MainActivity main = startMain();
        AllSongFragment fragment = new AllSongFragment();
        // commitNow adds the fragment at once, so its view exists for the next line; that root
        // view is the RecyclerView itself.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView();
        assertEquals(25, list.getAdapter().getItemCount());
    }
}

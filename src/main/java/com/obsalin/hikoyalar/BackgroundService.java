/*
 * Plays the bundled story audio from a started service and lets other code control the player
 * through static methods and fields. Each start intent names a raw resource and a title. The
 * service then stops any current audio, shows a foreground notification on Android O and later,
 * and creates a new MediaPlayer. When a story ends, or when nextt or prevv is called, the repeat
 * mode from PrefManager picks the next story from two parallel lists of titles and resources. All
 * state is static, so the static helpers rely on onCreate and a first onStartCommand having run.
 */
package com.obsalin.hikoyalar;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BackgroundService extends Service {

    private static final String TAG = "BackgroundService";



    /**
     * This field is null whenever nothing is loaded. pauseAudio, resumeAudio, getDuration,
     * getCurrentPosition and seekTo use it without a null check, so they need a prior setup.
     */
    public static MediaPlayer mediaPlayer;
    public static Boolean isPlaying = false;

    /**
     * This list runs parallel to files: index i holds the title of the audio at files index i.
     */
    private static List<String> names;
    private static List<Integer> files;

    /**
     * This is the title of the current story. The lookups use it to find the current index, so it
     * must equal an entry of names exactly.
     */
    public static String audio_name = "";
    public static int audio_file;

    public static RemoteViews views;
    private static NotificationCompat.Builder notification;
    /**
     * This is the application context saved on each start command, which the static code uses to
     * create players. It is null until the first start command.
     */
    public static Context context;
    public static final int UniqueId = 1823;
    public static final String ID = "12234";
    public static NotificationManager notificationManager;
    /**
     * This is built in onCreate. The static methods read its repeat mode, and any value other than
     * "one", "all" or "shuffle" makes them do nothing.
     */
    public static PrefManager prefManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        prefManager = new PrefManager(getApplicationContext());

        names = new ArrayList<>();
        files = new ArrayList<>();

        // Both lists are filled once per service instance, before any start command uses them.
        setupdata();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart after the process was killed brings no intent, so there is nothing to play.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        Bundle extras = intent.getExtras();

        // Releases the previous player and clears isPlaying before the new story's extras are
        // read.
        stopAudio();

        context = getApplicationContext();

        audio_name = extras.getString("name");
        audio_file = extras.getInt("file");

        // Below Android O no notification is built, and playback runs without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            buildNotification(audio_name);
            // The notification must be built before startForeground can use it, and this happens
            // before setup, so the service is already in the foreground when playback begins.
            startForeground(UniqueId, notification.build());

        }

        setup(getApplicationContext(), audio_file);

        // If the process is killed, the system restarts the service with a null intent, which the
        // check at the top handles.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopAudio();
        super.onDestroy();

    }

    /**
     * Runs when a story ends and picks the next one by repeat mode, using the same selection as
     * nextt.
     */
    public static MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {

            int current = names.indexOf(audio_name);

            Log.d(TAG, "onCompletion: " + audio_name);
            Log.d(TAG, "onCompletion: " + prefManager.getRepeatMode());
            Log.d(TAG, "onCompletion:current " + current);

            // "one" replays the same story, and audio_name keeps the same value.
            if (prefManager.getRepeatMode().equals("one")) {

                setup(context, files.get(current));
                audio_name = names.get(current);

            } else if (prefManager.getRepeatMode().equals("all")) {

                // wrap around to the first story after the last one
                if (current == 24){
                    // For example, after the last story current is 24, so it becomes -1 and
                    // current + 1 selects index 0. Any other index simply advances by one.
                    current = -1;
                }

                setup(context, files.get(current + 1));
                audio_name = names.get(current + 1);

            } else if (prefManager.getRepeatMode().equals("shuffle")) {

                Random random = new Random();
                // The result is any of the 25 indexes from 0 to 24, including the story just
                // played.
                int index = random.nextInt(25);

                setup(context, files.get(index));
                audio_name = names.get(index);

            }

        }
    };


    public static void setup(Context ctx, int num) {

        // The old player is released before the next is created, so only one MediaPlayer holds
        // audio resources at a time.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        Log.d(TAG, "setup: ");

        // MediaPlayer.create returns a prepared player, or null on failure. On null the next call
        // throws, the exception is logged, and isPlaying keeps its previous value.
        mediaPlayer = MediaPlayer.create(ctx, num);

        try {

            // The same shared listener is attached to every new player, which chains automatic
            // playback from story to story.
            mediaPlayer.setOnCompletionListener(listener);

            mediaPlayer.start();
            isPlaying = true;


        } catch (Exception e) {
            Log.d(TAG, "playAudio: " + e.getMessage());

        }
    }

    public static void stopAudio() {

        if (mediaPlayer != null) {
            isPlaying = false;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * Uses the same selection as the completion listener but runs on demand. It reads context, so
     * a start command must have run first.
     */
    public static void nextt(){

        int current = names.indexOf(audio_name);

        Log.d(TAG, "onCompletion: " + audio_name);
        Log.d(TAG, "onCompletion: " + prefManager.getRepeatMode());
        Log.d(TAG, "onCompletion:current " + current);

        if (prefManager.getRepeatMode().equals("one")) {

            setup(context, files.get(current));
            audio_name = names.get(current);

        } else if (prefManager.getRepeatMode().equals("all")) {

            // wrap around to the first story after the last one
            if (current == 24){
                current = -1;
            }

            setup(context, files.get(current + 1));
            audio_name = names.get(current + 1);

        } else if (prefManager.getRepeatMode().equals("shuffle")) {

            Random random = new Random();
            int index = random.nextInt(25);

            setup(context, files.get(index));
            audio_name = names.get(index);

        }

    }

    /**
     * Like nextt, except that "all" steps backwards.
     */
    public static void prevv(){

        int current = names.indexOf(audio_name);

        Log.d(TAG, "onCompletion: " + audio_name);
        Log.d(TAG, "onCompletion: " + prefManager.getRepeatMode());
        Log.d(TAG, "onCompletion:current " + current);

        if (prefManager.getRepeatMode().equals("one")) {

            setup(context, files.get(current));
            audio_name = names.get(current);

        } else if (prefManager.getRepeatMode().equals("all")) {

            // wrap around to the last story before the first one
            if (current == 0){
                // For example, at the first story current is 0, so it becomes 25 and current - 1
                // selects index 24. Otherwise it steps back by one.
                current = 25;
            }

            setup(context, files.get(current - 1));
            audio_name = names.get(current - 1);

        } else if (prefManager.getRepeatMode().equals("shuffle")) {

            Random random = new Random();
            int index = random.nextInt(25);

            setup(context, files.get(index));
            audio_name = names.get(index);

        }

    }

    public static void pauseAudio() {
        mediaPlayer.pause();
        isPlaying = false;
    }

    public static void resumeAudio() {
        mediaPlayer.start();
        isPlaying = true;
    }

    public static int getDuration() {
        // Converts milliseconds to whole seconds, truncating: 93500 ms gives 93.
        return mediaPlayer.getDuration() / 1000;
    }

    public static int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition() / 1000;
    }

    public static void seekTo(int pos) {
        // Takes milliseconds while the getters return seconds, so a value from getCurrentPosition
        // must be multiplied by 1000 first.
        mediaPlayer.seekTo(pos);
    }

    private void buildNotification(String name) {

        notification = new NotificationCompat.Builder(this, ID);

        Intent btStop = new Intent(getApplicationContext(), StopServiceReciver.class);
        // Request codes 2 and 902 keep the two pending intents distinct. FLAG_UPDATE_CURRENT
        // replaces the extras of an existing one, so the notification carries the latest story.
        PendingIntent stopIntent = PendingIntent.getBroadcast(
                getApplicationContext(),
                2,
                btStop,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Intent playerIntent = new Intent(getApplicationContext(), PlayerActivity.class);
        playerIntent.putExtra("name", audio_name);
        playerIntent.putExtra("file", audio_file);

        PendingIntent goIntent = PendingIntent.getActivity(
                getApplicationContext(),
                902,
                playerIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        views = new RemoteViews(getPackageName(), R.layout.noti_layout);
        views.setTextViewText(R.id.titlee, name);


        notification
                .setSmallIcon(R.drawable.zahira_header)
                .setCustomContentView(views)
                .setContentIntent(goIntent)
                .setSound(null)
                .setWhen(System.currentTimeMillis());

        // The cancel button in the custom layout broadcasts to StopServiceReciver.
        views.setOnClickPendingIntent(R.id.cancel, stopIntent);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance shows the notification without sound, and creating a channel that
            // already exists changes nothing.
            NotificationChannel notificationChannel = new NotificationChannel(ID, "Channel human readable title", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            notification.setChannelId(ID);
        }

    }

    /**
     * Pairs each title with its resource by index, in the same order and spelling as the
     * fragment's list. The wrap limits in the navigation code assume exactly 25 pairs.
     */
    private void setupdata(){

        names.add("Avliyolik hislati");
        names.add("Baxt siri");
        names.add("Baxtning siri");
        names.add("Beminnat yordam");
        names.add("Birovning aybi");
        names.add("Bog'bon va nihol");
        names.add("Donishmand");
        names.add("Fidoyilik");
        names.add("Foydali gap");
        names.add("Harakatda barakat");
        names.add("Hayot izlari");
        names.add("Hayot yuki");
        names.add("Hikmatli boylik");
        names.add("Hunarning  foydasi");
        names.add("Jarohat o'rni");
        names.add("Kim kuchli?");
        names.add("Mehr oqibati");
        names.add("Musobaqadagi toshbaqa");
        names.add("Omad kaliti");
        names.add("Rostgo'tlik");
        names.add("Sabrning mukofoti");
        names.add("Ustoz haqi");
        names.add("Vijdoni pok bola");
        names.add("Yomon maslahat");
        names.add("Yomonlikka yaxshilik");

        files.add(R.raw.audio_1);
        files.add(R.raw.audio_2);
        files.add(R.raw.audio_3);
        files.add(R.raw.audio_4);
        files.add(R.raw.audio_5);
        files.add(R.raw.audio_6);
        files.add(R.raw.audio_7);
        files.add(R.raw.audio_8);
        files.add(R.raw.audio_9);
        files.add(R.raw.audio_10);
        files.add(R.raw.audio_11);
        files.add(R.raw.audio_12);
        files.add(R.raw.audio_13);
        files.add(R.raw.audio_14);
        files.add(R.raw.audio_15);
        files.add(R.raw.audio_16);
        files.add(R.raw.audio_17);
        files.add(R.raw.audio_18);
        files.add(R.raw.audio_19);
        files.add(R.raw.audio_20);
        files.add(R.raw.audio_21);
        files.add(R.raw.audio_22);
        files.add(R.raw.audio_23);
        files.add(R.raw.audio_24);
        files.add(R.raw.audio_25);

    }

}

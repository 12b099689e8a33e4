/*
 * Builds the audio player screen, which drives playback only through static members of
 * BackgroundService and never holds a player itself. On view creation it builds the fixed 25-track
 * catalogue and sets the repeat and shuffle icons from the mode stored in PrefManager. If the
 * service is not playing, it either starts the first track (when no track name is set) or resumes
 * the service. A Handler-posted runnable then polls the service each second to refresh the title,
 * times and seek bar until onDestroyView removes it. The share, next, previous and play buttons
 * first pass through the interstitial ad counter.
 */
package com.obsalin.hikoyalar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class playerFragment extends Fragment {
    private static final int PERMISSION_CODE = 13821;
    private static final String TAG = "playerFragment";
    private ImageView play, next, previous,layrics,repeat,shuffle;
    private TextView song_name, current_time, duration;
    private List<MusicModel> song_list;
    /**
     * name and file hold the track title and raw resource id from the arguments; they keep their
     * defaults (null and 0) when no arguments are given, and are replaced by the first track when
     * the service has no track name.
     */
    String name;
    int file;
    /**
     * links and names are filled from song_list in the same order, so index i of each describes
     * the same catalogue entry.
     */
    private List<Integer> links;
    private List<String> names;
    private SeekBar seekBar;
    private Runnable runnable;
    String exStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    String path = exStoragePath+"/media/Ibratli Audio hikoyalar/";
    private File dir;
    /**
     * isPlaying is this fragment's own play/pause flag for the button icon, separate from
     * BackgroundService.isPlaying; isTotalSet is raised once a duration read succeeds.
     */
    private Boolean isPlaying = false,isTotalSet = false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, and the
     * refresh runnable runs on that thread.
     */
    private Handler handler = new Handler();
    PrefManager prefManager;
    /**
     * Counts calls to showInterstitialAd made while an ad is loaded, from 1 up to 6 before it
     * resets.
     */
    int counter =1;
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_fragment, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            name = bundle.getString("name");
            file = bundle.getInt("file");
        }

        // Loading starts here so an ad may be ready by the first click; showInterstitialAd starts
        // a new load whenever none is loaded.
        mInterstitialAd = new InterstitialAd(getActivity());
       mInterstitialAd.setAdUnitId(getResources().getString(R.string.IBNTER_AD));
       mInterstitialAd.loadAd(new AdRequest.Builder().build());

        play = view.findViewById(R.id.pla);
        next = view.findViewById(R.id.next);
        previous = view.findViewById(R.id.previous);
        song_name = view.findViewById(R.id.song);
        current_time = view.findViewById(R.id.current_time);
        duration = view.findViewById(R.id.duration);
        seekBar = view.findViewById(R.id.seekBar);
        layrics = view.findViewById(R.id.layrics);
        repeat = view.findViewById(R.id.imageView2);
        shuffle = view.findViewById(R.id.imageView3);
        prefManager = new PrefManager(getActivity());

        song_list = new ArrayList<>();
        // A TextView only scrolls as a marquee while selected, if its layout asks for marquee
        // ellipsizing.
        song_name.setSelected(true);

        links = new ArrayList<>();
        names = new ArrayList<>();

        // setupdata must fill song_list before the loop below copies it into links and names.
        setupdata();

        for (MusicModel musicModel: song_list) {
            links.add(musicModel.getMusic_file());
            names.add(musicModel.getName());
        }

        View sharebutton = view.findViewById(R.id.share);

        sharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showInterstitialAd();

                Intent shareintent = new Intent(Intent.ACTION_SEND);
                shareintent.setType("text/*");
                // Subject and text use the service's current track name at click time, not the
                // name argument, so the share reflects whatever is loaded now.
                shareintent.putExtra(Intent.EXTRA_SUBJECT,""+ BackgroundService.audio_name);
                shareintent.putExtra(Intent.EXTRA_TEXT,getString(R.string.artist_name)+" - '"+ BackgroundService.audio_name+"' ni eshitmoqdaman:\n" +
                        "\n"+ getString(R.string.app_name)+" to\u02bcplamini yuklab oling! \n"+ getString(R.string.linktoapp));
                startActivity(Intent.createChooser(shareintent,getString(R.string.share)));
            }
        });

        // Icons follow the stored mode: "all" shows repeat1 and "one" shows repeat_one1, both with
        // the plain shuffle icon; any other value, including "shuffle", shows plain repeat with
        // shuffle1.
        if (prefManager.getRepeatMode().equals("all")){
            repeat.setImageDrawable(getResources().getDrawable(R.drawable.repeat1));
            shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle));
        }
        else if (prefManager.getRepeatMode().equals("one")){
            repeat.setImageDrawable(getResources().getDrawable(R.drawable.repeat_one1));
            shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle));
        }else {
            repeat.setImageDrawable(getResources().getDrawable(R.drawable.repeat));
            shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle1));
        }

        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeat toggles only between "all" and "one": from "one", "shuffle" or any other
                // value it goes to "all", so one press of repeat leaves shuffle mode.
                if (prefManager.getRepeatMode().equals("all")){
                    prefManager.setRepeatMode("one");
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.repeat_one1));
                    shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle));
                }else {
                    prefManager.setRepeatMode("all");
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.repeat1));
                    shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle));
                }
            }
        });

        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets "shuffle" whatever the current mode is; pressing shuffle again changes
                // nothing.
                prefManager.setRepeatMode("shuffle");
                repeat.setImageDrawable(getResources().getDrawable(R.drawable.repeat));
                shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle1));
            }
        });

        // The pause icon is shown before the service state is checked, since the branch below
        // leaves audio already playing, resumed or newly started.
        isPlaying = true;
        play.setImageDrawable(getResources().getDrawable(R.drawable.pause));

        if (!BackgroundService.isPlaying){
            // An empty audio_name is treated as no track loaded, so the first catalogue entry is
            // started, and name and file are set to match it for setSongName below.
            if (BackgroundService.audio_name.isEmpty()){
                file = R.raw.audio_1;
                name = "Avliyolik hislati";
                playAudio(R.raw.audio_1,"Avliyolik hislati");
            }else {
                BackgroundService.resumeAudio();
            }

        }

            // Stores the argument name, the first track's title, or null when no arguments were
            // given and the service already had a track.
            prefManager.setSongName(name);
            // Refreshes title, duration and position once a second
            runnable = new Runnable() {
                @Override
                public void run() {
                    song_name.setText(BackgroundService.audio_name);
                    try {
                        int player_duration =  BackgroundService.getDuration();
                        // getDuration is treated as seconds: 125 gives minutes 2 and seconds 5,
                        // shown as "2:05"; minutes get no leading zero here.
                        int minutes = player_duration / 60;
                        int seconds = player_duration % 60;
                        duration.setText(minutes+":"+(seconds<10?"0":"")+seconds);
                        // The seek bar range is the duration times 1000, e.g. 125 becomes 125000,
                        // the same scale as setProgress below.
                        seekBar.setMax(BackgroundService.getDuration() * 1000);
                        isTotalSet = true;

                    }catch (Exception e){
                        // A failing duration read is only logged, so the position update and the
                        // repost below still run.
                        Log.d(TAG, "onCreateView: "+e.getMessage());

                    }

                    try {
                        int current_position = BackgroundService.getCurrentPosition();

                        int minutes = current_position / 60;
                        int seconds = current_position % 60;
                        // Each part gets a leading zero when below 10: 65 seconds shows "01:05"
                        // and 605 shows "10:05".
                        if (minutes<10&&seconds<10){
                            current_time.setText("0"+minutes+":0"+seconds);
                        }
                        else if (minutes<10){
                            current_time.setText("0"+minutes+":"+seconds);
                        }else if (seconds<10){
                            current_time.setText(minutes+":0"+seconds);
                        }else {
                            current_time.setText(minutes + ":" + seconds);
                        }

                        seekBar.setProgress(current_position* 1000);

                    }catch (Exception e){
                        Log.d(TAG, "run: "+e.getMessage());
                    }

                    // Re-posts itself, so the refresh runs once a second from the first post below
                    // until onDestroyView.
                    handler.postDelayed(this,1000);
                }
            };

            // The first refresh comes one second after creation; until then the texts keep their
            // layout values.
            handler.postDelayed(runnable,1000);
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showInterstitialAd();

                    BackgroundService.nextt();
                }
            });

            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle follows this fragment's flag, not BackgroundService.isPlaying,
                    // and the ad counter runs on both branches.
                    if (isPlaying){
                        isPlaying = false;
                        showInterstitialAd();
                        play.setImageDrawable(getResources().getDrawable(R.drawable.play));
                        BackgroundService.pauseAudio();
                    }else {
                        isPlaying = true;
                        showInterstitialAd();
                        BackgroundService.resumeAudio();
                        play.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                    }

                }
            });

            previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInterstitialAd();

                    BackgroundService.prevv();
                }
            });


            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Log.d(TAG, "onProgressChanged: "+progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    Log.d(TAG, "onStartTrackingTouch: "+seekBar.getProgress());
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    Log.d(TAG, "onStopTrackingTouch: "+seekBar.getProgress());
                    // The raw progress, in the seek bar's scale of position times 1000, is passed
                    // to seekTo unchanged.
                    BackgroundService.seekTo(seekBar.getProgress());
                }
            });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the refresh loop so it no longer updates this view after it is gone.
        handler.removeCallbacks(runnable);
    }

    // Shows the loaded ad on every sixth call
    private void showInterstitialAd() {
        // A call made while no ad is loaded is not counted and only starts a new load. With an ad
        // loaded, the counter goes from 1 to 6 over five calls, and the sixth shows the ad and
        // resets to 1.
        if (mInterstitialAd.isLoaded()) {
            if (counter==6){
                mInterstitialAd.show();
                counter=1;
            }else {
                counter+=1;
            }
        } else {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Appends 25 fixed entries of title, category, length as mm.ss text and raw resource id,
     * audio_1 to audio_25 in order; song_list is not cleared first, so each call adds another full
     * set.
     */
    private void setupdata() {
        song_list.add(new MusicModel("Avliyolik hislati","Ibratli hikoyalar","01.33",R.raw.audio_1));
        song_list.add(new MusicModel("Baxt siri","Ibratli hikoyalar","02.07",R.raw.audio_2));
        song_list.add(new MusicModel("Baxtning siri","Ibratli hikoyalar","02.32",R.raw.audio_3));
        song_list.add(new MusicModel("Beminnat yordam","Ibratli hikoyalar","01.51",R.raw.audio_4));
        song_list.add(new MusicModel("Birovning aybi","Ibratli hikoyalar","01.14",R.raw.audio_5));
        song_list.add(new MusicModel("Bog'bon va nihol","Ibratli hikoyalar","02.42",R.raw.audio_6));
        song_list.add(new MusicModel("Donishmand","Ibratli hikoyalar","02.23",R.raw.audio_7));
        song_list.add(new MusicModel("Fidoyilik","Ibratli hikoyalar","01.45",R.raw.audio_8));
        song_list.add(new MusicModel("Foydali gap","Ibratli hikoyalar","01.42",R.raw.audio_9));
        song_list.add(new MusicModel("Harakatda barakat","Ibratli hikoyalar","01.32",R.raw.audio_10));
        song_list.add(new MusicModel("Hayot izlari","Ibratli hikoyalar","01.41",R.raw.audio_11));
        song_list.add(new MusicModel("Hayot yuki","Ibratli hikoyalar","02.10",R.raw.audio_12));
        song_list.add(new MusicModel("Hikmatli boylik","Ibratli hikoyalar","03.09",R.raw.audio_13));
        song_list.add(new MusicModel("Hunarning  foydasi","Ibratli hikoyalar","02.11",R.raw.audio_14));
        song_list.add(new MusicModel("Jarohat o'rni","Ibratli hikoyalar","02.32",R.raw.audio_15));
        song_list.add(new MusicModel("Kim kuchli?","Ibratli hikoyalar","01.30",R.raw.audio_16));
        song_list.add(new MusicModel("Mehr oqibati","Ibratli hikoyalar","02.05",R.raw.audio_17));
        song_list.add(new MusicModel("Musobaqadagi toshbaqa","Ibratli hikoyalar","01.20",R.raw.audio_18));
        song_list.add(new MusicModel("Omad kaliti","Ibratli hikoyalar","02.32",R.raw.audio_19));
        song_list.add(new MusicModel("Rostgo'tlik","Ibratli hikoyalar","02.46",R.raw.audio_20));
        song_list.add(new MusicModel("Sabrning mukofoti","Ibratli hikoyalar","02.09",R.raw.audio_21));
        song_list.add(new MusicModel("Ustoz haqi","Ibratli hikoyalar","01.45",R.raw.audio_22));
        song_list.add(new MusicModel("Vijdoni pok bola","Ibratli hikoyalar","01.39",R.raw.audio_23));
        song_list.add(new MusicModel("Yomon maslahat","Ibratli hikoyalar","02.00",R.raw.audio_24));
        song_list.add(new MusicModel("Yomonlikka yaxshilik","Ibratli hikoyalar","02.58",R.raw.audio_25));
    }


    /**
     * Starts BackgroundService with the raw id under "file" and the title under "name";
     * startService delivers the intent to onStartCommand even when the service is already running.
     */
    private void playAudio(int m, String name) {
        Log.d(TAG, "playAudio: "+m);
        Intent intent = new Intent(getContext(),BackgroundService.class);
        intent.putExtra("file",m);
        intent.putExtra("name",name);
        getActivity().startService(intent);
    }
}

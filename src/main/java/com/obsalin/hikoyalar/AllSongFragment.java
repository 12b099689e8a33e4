/*
 * Shows a fixed catalogue of 25 stories as a vertical list. Each time the view is created it
 * builds a fresh list of MusicModel entries, each holding a title, album text, duration text and
 * raw audio resource. It hands that list to Adapter, which starts playback when a row is tapped.
 * The titles and their order mirror the lists in BackgroundService, which finds the current story
 * by its title and steps through stories by index.
 */
package com.obsalin.hikoyalar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AllSongFragment extends Fragment {

    private static final String TAG = "AllSongFragment";

    private RecyclerView recyclerView;
    private List<MusicModel> musicModels;
    private TextView msg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.all_songs_fragment, container, false);

        recyclerView = view.findViewById(R.id.all_song_recycler);

        // A new list on every onCreateView keeps a recreated view from appending the entries a
        // second time.
        musicModels = new ArrayList<>();

        // The list is filled before the adapter is attached, so the first layout already sees all
        // 25 rows without a change notification.
        setupdata();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter uses this context both to inflate rows and to start the service.
        recyclerView.setAdapter(new Adapter(musicModels, getContext()));

        return view;
    }

    /**
     * Order and spelling must match BackgroundService.setupdata exactly. The service looks up the
     * playing title with indexOf, steps by position, and wraps around assuming exactly 25 entries,
     * indexes 0 to 24.
     */
    private void setupdata(){

        // The duration is literal display text, not read from the audio file.
        musicModels.add(new MusicModel("Avliyolik hislati", "Ibratli hikoyalar", "01.33", R.raw.audio_1));
        musicModels.add(new MusicModel("Baxt siri", "Ibratli hikoyalar", "02.07", R.raw.audio_2));
        musicModels.add(new MusicModel("Baxtning siri", "Ibratli hikoyalar", "02.32", R.raw.audio_3));
        musicModels.add(new MusicModel("Beminnat yordam", "Ibratli hikoyalar", "01.51", R.raw.audio_4));
        musicModels.add(new MusicModel("Birovning aybi", "Ibratli hikoyalar", "01.14", R.raw.audio_5));
        musicModels.add(new MusicModel("Bog'bon va nihol", "Ibratli hikoyalar", "02.42", R.raw.audio_6));
        musicModels.add(new MusicModel("Donishmand", "Ibratli hikoyalar", "02.23", R.raw.audio_7));
        musicModels.add(new MusicModel("Fidoyilik", "Ibratli hikoyalar", "01.45", R.raw.audio_8));
        musicModels.add(new MusicModel("Foydali gap", "Ibratli hikoyalar", "01.42", R.raw.audio_9));
        musicModels.add(new MusicModel("Harakatda barakat", "Ibratli hikoyalar", "01.32", R.raw.audio_10));
        musicModels.add(new MusicModel("Hayot izlari", "Ibratli hikoyalar", "01.41", R.raw.audio_11));
        musicModels.add(new MusicModel("Hayot yuki", "Ibratli hikoyalar", "02.10", R.raw.audio_12));
        musicModels.add(new MusicModel("Hikmatli boylik", "Ibratli hikoyalar", "03.09", R.raw.audio_13));
        // The doubled space also appears in the service's list, and editing only one copy makes
        // the title lookup miss.
        musicModels.add(new MusicModel("Hunarning  foydasi", "Ibratli hikoyalar", "02.11", R.raw.audio_14));
        musicModels.add(new MusicModel("Jarohat o'rni", "Ibratli hikoyalar", "02.32", R.raw.audio_15));
        musicModels.add(new MusicModel("Kim kuchli?", "Ibratli hikoyalar", "01.30", R.raw.audio_16));
        musicModels.add(new MusicModel("Mehr oqibati", "Ibratli hikoyalar", "02.05", R.raw.audio_17));
        musicModels.add(new MusicModel("Musobaqadagi toshbaqa", "Ibratli hikoyalar", "01.20", R.raw.audio_18));
        musicModels.add(new MusicModel("Omad kaliti", "Ibratli hikoyalar", "02.32", R.raw.audio_19));
        musicModels.add(new MusicModel("Rostgo'tlik", "Ibratli hikoyalar", "02.46", R.raw.audio_20));
        musicModels.add(new MusicModel("Sabrning mukofoti", "Ibratli hikoyalar", "02.09", R.raw.audio_21));
        musicModels.add(new MusicModel("Ustoz haqi", "Ibratli hikoyalar", "01.45", R.raw.audio_22));
        musicModels.add(new MusicModel("Vijdoni pok bola", "Ibratli hikoyalar", "01.39", R.raw.audio_23));
        musicModels.add(new MusicModel("Yomon maslahat", "Ibratli hikoyalar", "02.00", R.raw.audio_24));
        // This last entry has index 24, the point where "all" mode wraps back to the first story.
        musicModels.add(new MusicModel("Yomonlikka yaxshilik", "Ibratli hikoyalar", "02.58", R.raw.audio_25));

    }
}

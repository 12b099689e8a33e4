/*
 * Binds a list of MusicModel entries to rows of a RecyclerView and turns a tap on a row into a
 * start request for BackgroundService. Each row shows the entry's title, duration and album. The
 * tap passes the entry's raw audio resource id and title as extras, which the service reads to
 * choose what to play.
 */
package com.obsalin.hikoyalar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {
    private static final String TAG = "Adapter";
    private List<MusicModel> data;
    private Context context;

    public Adapter(List<MusicModel> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached, because
        // RecyclerView attaches rows itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.single_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MusicModel musicModel = data.get(position);
        holder.name.setText(musicModel.getName());
        holder.duration.setText(musicModel.getDuration());
        holder.album.setText(musicModel.getAlbum());

        // The keys "file" and "name" must match what BackgroundService.onStartCommand reads.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, BackgroundService.class);
                intent.putExtra("file", musicModel.getMusic_file());
                intent.putExtra("name", musicModel.getName());

                // A tap while audio plays sends another intent to the same running service, which
                // stops the current story and starts the tapped one.
                context.startService(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated, so binding only sets text and the
     * listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView name, album, duration;
        private RelativeLayout layout;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.title);
            album = itemView.findViewById(R.id.album);
            duration = itemView.findViewById(R.id.duration);
            layout = itemView.findViewById(R.id.layout);
        }
    }
}

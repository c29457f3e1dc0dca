/*
 * The song list is read once in onCreate, and the same list object goes to PlayManager and to the
 * ListView adapter. Because of that, a row's position is also the song's index in the player's
 * list. Item taps and the three buttons do no playback work themselves; they only forward commands
 * to the manager.
 */
package com.cyrovel.videoplayer.song.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrovel.videoplayer.R;
import com.pelsanex.media.manager.PlayManager;
import com.pelsanex.media.model.Song;
import com.pelsanex.media.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's songs; a tap plays one through PlayManager, and the buttons below the list
 * pause and resume, skip and go back in it.
 */
public class SongMainActivity extends AppCompatActivity implements View.OnClickListener {

    private PlayManager playManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_main);

        // MediaUtils answers null, not an empty list, when there is no music.
        List<Song> songs = MediaUtils.getAudioList(this);
        // The empty list stands in for null so that setList and the adapter both get a real list.
        if (songs == null) {
            songs = new ArrayList<>();
        }
        playManager = PlayManager.getInstance(this);
        // setList must come before any play call, since positions given to play index this list.
        playManager.setList(songs);

        ListView listView = findViewById(R.id.lv_songs);
        // text1 is passed so the base adapter has a text view to fill; getView then overwrites
        // both lines of the two-line row.
        listView.setAdapter(new ArrayAdapter<Song>(this, android.R.layout.simple_list_item_2, android.R.id.text1, songs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The second line joins the artist and the formatted duration with two spaces.
                Song song = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(song.getTitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(song.getArtist() + "  " + MediaUtils.formatTime(song.getDuration()));
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list given to setList, so it picks exactly the tapped
                // song.
                playManager.play(position);
            }
        });
        findViewById(R.id.btn_previous).setOnClickListener(this);
        findViewById(R.id.btn_play_pause).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves all three buttons and tells them apart by view id.
        switch (view.getId()) {
            case R.id.btn_previous:
                playManager.previous();
                break;
            case R.id.btn_play_pause:
                // The single play/pause button calls dispatch for both pausing and resuming.
                playManager.dispatch();
                break;
            case R.id.btn_next:
                playManager.next();
                break;
        }
    }
}

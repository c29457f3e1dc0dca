/*
 * Queries the MediaStore external audio tables, turns cursor rows into Song and Album models, and
 * formats millisecond times as mm:ss. Song lists come from queries using the AUDIO_KEYS
 * projection; the private getAudioList then converts each row into a Bundle for one Song. Album
 * lists are read column by column using ALBUM_COLUMNS. Both readers close the cursor they process
 * and return null, not an empty list, when no rows match.
 */
package com.pelsanex.media.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AlbumColumns;
import android.provider.MediaStore.Audio.ArtistColumns;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.OpenableColumns;

import com.pelsanex.media.model.Album;
import com.pelsanex.media.model.Song;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MediaUtils {

	/**
	 * Pads to at least two digits, so 5 prints as "05" and 123 as "123".
	 */
	public static final DecimalFormat FORMAT = new DecimalFormat("00");
	/**
	 * Serves both as the query projection and as the Bundle keys each Song is built from.
	 */
	public static final String[] AUDIO_KEYS = { BaseColumns._ID, 
		AudioColumns.TITLE, AudioColumns.TITLE_KEY, AudioColumns.ARTIST, 
		AudioColumns.ARTIST_ID, AudioColumns.ARTIST_KEY, AudioColumns.COMPOSER, 
		AudioColumns.ALBUM, AudioColumns.ALBUM_ID, AudioColumns.ALBUM_KEY, 
		OpenableColumns.DISPLAY_NAME, AudioColumns.DURATION, OpenableColumns.SIZE, 
		AudioColumns.YEAR, AudioColumns.TRACK, AudioColumns.IS_RINGTONE, 
		AudioColumns.IS_PODCAST, AudioColumns.IS_ALARM, AudioColumns.IS_MUSIC, 
		AudioColumns.IS_NOTIFICATION, AudioColumns.MIME_TYPE, AudioColumns.DATA };
	
	public static final String[] ALBUM_COLUMNS = { BaseColumns._ID, 
		AlbumColumns.ALBUM, AlbumColumns.ALBUM_KEY, AlbumColumns.ALBUM_ART, 
		AlbumColumns.ARTIST,AlbumColumns.NUMBER_OF_SONGS,
		AlbumColumns.FIRST_YEAR,AlbumColumns.LAST_YEAR};
	
	public static final String[] ARTIST_COLUMNS = { BaseColumns._ID, 
		ArtistColumns.ARTIST,
		ArtistColumns.ARTIST_KEY,
		ArtistColumns.NUMBER_OF_ALBUMS
	};
	
	
	private static final String TAG = MediaUtils.class.getSimpleName();
	
	
	
	/**
	 * The album id is concatenated into the selection, giving for example "album_id = 7", with no
	 * selection arguments.
	 */
	public static List<Song> getAlbumSongList(Context mContext, int albumId) {
		Cursor cursor = mContext.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				AUDIO_KEYS, AudioColumns.ALBUM_ID+" = "+albumId,
				null, null);
		
		return getAudioList(cursor);
	}
	
	public static List<Album> getAlbumList(Context context) {
		/*
		MediaStore.Audio.Albums.ALBUM : 专辑名
		MediaStore.Audio.Albums.FIRST_YEAR : 起始年份
		MediaStore.Audio.Albums.LAST_YEAR : 结束年份
		MediaStore.Audio.Albums.NUMBER_OF_SONGS : 歌曲数量
		MediaStore.Audio.Albums.ARTIST : 专辑艺术家
		MediaStore.Audio.Albums.ALBUM_ART : 专辑封面
		MediaStore.Audio.Albums.ALBUM_KEY : 拼音首字母表
		 */
		Cursor cursor = context.getContentResolver()
				.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, ALBUM_COLUMNS, null, null, null);
		
		// Stays null when the cursor has no rows, so callers must check for null, not just for an
		// empty list.
		List<Album> list = null;
        if (cursor.getCount() > 0) {
            list = new ArrayList<Album>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
            	
            	// Columns are looked up by name, so each must appear in ALBUM_COLUMNS or
            	// getColumnIndex returns -1.
            	int album_id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            	int first_year = cursor.getInt(cursor.getColumnIndex(AlbumColumns.FIRST_YEAR));
            	int last_year = cursor.getInt(cursor.getColumnIndex(AlbumColumns.LAST_YEAR));
            	int number_songs = cursor.getInt(cursor.getColumnIndex(AlbumColumns.NUMBER_OF_SONGS));
            	
            	String album = cursor.getString(cursor.getColumnIndex(AlbumColumns.ALBUM));
            	String album_key = cursor.getString(cursor.getColumnIndex((AlbumColumns.ALBUM_KEY)));
            	String artist = cursor.getString(cursor.getColumnIndex((AlbumColumns.ARTIST)));
            	String album_art = cursor.getString(cursor.getColumnIndex((AlbumColumns.ALBUM_ART)));
            	
                list.add(new Album(album_id, first_year, last_year, number_songs,
                		album, album_key, artist, album_art));
                cursor.moveToNext();
            }
        }
        cursor.close();
		return list;
	}
	
	/**
	 * Unlike the album query, this keeps only rows flagged as music.
	 */
	public static List<Song> getAudioList(Context mContext) {
		Cursor cursor = mContext.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				AUDIO_KEYS, AudioColumns.IS_MUSIC+"=1",
				null, null);
		
		return getAudioList(cursor);
	}
	
	/**
	 * Consumes and closes the cursor; each row becomes a Bundle keyed by the AUDIO_KEYS names and
	 * wrapped in a Song.
	 */
	private static List<Song> getAudioList(Cursor cursor) {
		List<Song> list = null;
        if (cursor.getCount() > 0) {
            list = new ArrayList<Song>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
            	Bundle bundle = new Bundle();
            	for (int i = 0; i < AUDIO_KEYS.length; i++) {
            		String key = AUDIO_KEYS[i];
					int columnIndex = cursor.getColumnIndex(key);
					// Null and blob fields match no case, so that key is left out of the Bundle
					// instead of being stored as null.
					switch (cursor.getType(columnIndex)) {
					case Cursor.FIELD_TYPE_STRING:
						bundle.putString(key, cursor.getString(columnIndex));
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						bundle.putInt(key, cursor.getInt(columnIndex));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						bundle.putFloat(key, cursor.getFloat(columnIndex));
						break;
					}
				}
            	
                list.add(new Song(bundle));
                cursor.moveToNext();
            }
        }
        // Closed even when there are zero rows, so the cursor cannot be reused after this call.
        cursor.close();
		return list;
	}

	/**
	 * Takes milliseconds: 125000 gives 125 seconds, which is 2 minutes and 5 seconds, printed as
	 * "02:05"; minutes are not wrapped into hours, so 6000000 prints "100:00".
	 */
	public static String formatTime(int time) {
		int second = time / 1000;
		int min = second / 60;
		int sec = second % 60;
		return FORMAT.format(min)+":"+FORMAT.format(sec);
	}
	
}

package com.pelsanex.media.model;

import android.os.Bundle;

public class Song {
    public Song(Bundle bundle) {
    }
}

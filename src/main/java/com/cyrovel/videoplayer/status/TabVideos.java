package com.cyrovel.videoplayer.status;

import androidx.fragment.app.Fragment;

public class TabVideos extends Fragment {
}

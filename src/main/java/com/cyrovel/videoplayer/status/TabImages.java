package com.cyrovel.videoplayer.status;

import androidx.fragment.app.Fragment;

public class TabImages extends Fragment {
}

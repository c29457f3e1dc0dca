/*
 * Inflates fragment_apps and fills its applist RecyclerView, laid out as a three-column grid, with
 * an AppsAdapter over the list that Util.getInstance().getCategoryThree() returns. If that list is
 * empty no adapter is set, so the grid shows nothing.
 */
package com.cyrovel.videoplayer.apps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovel.videoplayer.R;

public class PopularApps extends Fragment {



    /**
     * Android needs this public no-argument constructor to recreate the fragment after a
     * configuration change or process restart.
     */
    public PopularApps() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_apps, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.applist);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.hasFixedSize();
        if (Util.getInstance().getCategoryThree().size() >0){
            recyclerView.setAdapter(new AppsAdapter(getActivity(),Util.getInstance().getCategoryThree()));
        }
        return rootView;
    }
}

/*
 * Shows a list of AppData entries as rows with a name and a logo Glide loads from the entry's logo
 * value. Tapping a row passes the activity and that entry's package value to Util.gotoPlayStore.
 * The list is read by position on each bind, and its size is the item count.
 */
package com.cyrovel.videoplayer.apps;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrovel.videoplayer.R;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {


    /**
     * Created once from the activity and reused to inflate every row.
     */
    private LayoutInflater mInflater;
    private ArrayList<AppData> mData;


    private Activity activity;


    public AppsAdapter(Activity activity, ArrayList<AppData> data) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.mData = data;

    }
    @Override
    public AppsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        View view = mInflater.inflate(R.layout.app_row, parent, false);
        return new AppsAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(AppsAdapter.ViewHolder holder, int position) {
        final AppData appData = mData.get(position);
        holder.name.setText(appData.getName());

        Glide.with(activity)
                .load(appData.getLogo())
                .into(holder.logo);

        // A new listener is set on each bind, so a recycled row always acts on the entry it now
        // shows. appData is final so the anonymous class can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Util.gotoPlayStore(activity,appData.getPakage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView logo;


        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.appname);
            logo = itemView.findViewById(R.id.logo);
        }


    }
}

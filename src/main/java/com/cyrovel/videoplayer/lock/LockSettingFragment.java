/*
 * A settings screen for the lock. A switch turns the lock on or off, and a button leads to
 * changing the password. The switch state is saved as the boolean "Check" in the private "ONOFF"
 * preferences. Turning it on also opens FirstActivity, while the change-password button opens
 * ChangePasswordActivity only while that flag is true and shows a toast otherwise. The host
 * activity must implement OnFragmentInteractionListener, or attaching throws.
 */
package com.cyrovel.videoplayer.lock;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.Ads;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LockSettingFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LockSettingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LockSettingFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;

    TextView changePassword;
    SwitchCompat onoff;

    public LockSettingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LockSettingFragment.
     */
    public static LockSettingFragment newInstance(String param1, String param2) {
        // Puts both strings in the arguments bundle under the param1 and param2 keys, which the
        // framework keeps when it re-creates the fragment.
        LockSettingFragment fragment = new LockSettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_lock_setting, container, false);
        changePassword = view.findViewById(R.id.change);
        onoff= view.findViewById(R.id.onoff);
        // The on/off state lives in the private "ONOFF" preferences under "Check" and defaults to
        // off when it has never been written.
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ONOFF", Context.MODE_PRIVATE);
        Boolean checkValue = sharedPreferences.getBoolean("Check", false);
        // The saved state is applied before the change listener is attached, so restoring it does
        // not relaunch FirstActivity.
        onoff.setChecked(checkValue);

        // Loads a banner for the network named by Ads.AD_TYPE; any other value loads none.
        if(Ads.AD_TYPE.equals("admob"))
        {
            Ads.bannerLoad(getActivity(), Ads.AdType.ADMOB,view.findViewById(R.id.admob_banner));
        }else if(Ads.AD_TYPE.equals("facebook"))
        {
            Ads.bannerLoad(getActivity(), Ads.AdType.FACEBOOK,view.findViewById(R.id.admob_banner));
        }

        onoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Turning on stores true and then opens FirstActivity with an empty "screen"
                // extra, where a password is set or entered.
                if (isChecked) {
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("ONOFF", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("Check", isChecked);
                    // commit() writes synchronously, so the flag is already stored when
                    // FirstActivity starts.
                    editor.commit();
                    Intent i=new Intent(getActivity(),FirstActivity.class);
                    i.putExtra("screen","");
                    startActivity(i);
                }else {
                    // Turning off only stores false; nothing else is changed.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("ONOFF", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("Check", isChecked);
                    editor.commit();
                }
            }
        });

        changePassword.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Re-read at click time, so a toggle made since the view was created is
                       // taken into account.
                       Boolean checkValue = sharedPreferences.getBoolean("Check", false);

                       if (checkValue){
                           startActivity(new Intent(getActivity(),ChangePasswordActivity.class));
                       }else {
                           Toast.makeText(getActivity(), "Please Switch On", Toast.LENGTH_SHORT).show();
                       }             }
               });
        return view;
    }

    public void onButtonPressed(Uri uri) {
        // Does nothing once onDetach has cleared mListener.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface; any other context fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from calling into an activity it is no longer
        // attached to.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

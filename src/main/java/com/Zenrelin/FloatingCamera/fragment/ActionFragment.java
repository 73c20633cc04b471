/*
 * Builds a settings screen with two switches that mirror the boolean preferences "Cameraon" and
 * "Videoon" in the private "Flaoting_Camera" preferences file. When the view is created it reads
 * each value and sets its switch. It then attaches listeners that write every toggle straight
 * back, so the stored values follow the switches.
 */
package com.Zenrelin.FloatingCamera.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.Zenrelin.FloatingCamera.R;

public class ActionFragment extends Fragment{
    Switch camera,video;
    View view;
    SharedPreferences pref;
    SharedPreferences.Editor edit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.actionfragment,container,false);
        // The other fragments open the same preferences file name, so the keys written here share
        // storage with theirs.
        pref = getActivity().getSharedPreferences("Flaoting_Camera", Context.MODE_PRIVATE);
        // One editor is kept for the view's lifetime and reused by both listeners for every write.
        edit = pref.edit();
        camera = view.findViewById(R.id.camera);
        video = view.findViewById(R.id.video);


        // A missing key counts as true, so before any toggle has been saved both switches start
        // on.
        if(pref.getBoolean("Cameraon",true)){
            camera.setChecked(true);
        }else{
            camera.setChecked(false);
        }
        if(pref.getBoolean("Videoon",true)){
            video.setChecked(true);
        }else{
            video.setChecked(false);
        }



        // Listeners are attached only after the initial setChecked calls, so restoring the saved
        // state does not trigger a write back to the preferences.
        camera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    edit.putBoolean("Cameraon", true);
                    // apply() returns at once and saves to disk in the background, while later
                    // reads of the preferences already see the new value.
                    edit.apply();
                }
                else{
                    edit.putBoolean("Cameraon", false);
                    edit.apply();
                }
            }
        });

        video.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b){
                    edit.putBoolean("Videoon", true);
                    edit.apply();
                }
                else{
                    edit.putBoolean("Videoon", false);
                    edit.apply();
                }

            }
        });

        return view;
    }
}

/*
 * Builds a settings screen with switches for "Sound" and "Vibration", kept in the shared
 * "Flaoting_Camera" preferences file. It first sets each switch from its stored value, and a
 * missing key counts as true. It then registers listeners that save each change with apply(), so a
 * later reader of these keys sees the user's latest choice.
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

public class GeneralFragment extends Fragment{
    Switch sound,vibrate;
    View view;
    SharedPreferences pref;
    SharedPreferences.Editor edit;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.generalfragment,container,false);
        pref = getActivity().getSharedPreferences("Flaoting_Camera", Context.MODE_PRIVATE);
        edit = pref.edit();
        vibrate = view.findViewById(R.id.vibrate);
        sound = view.findViewById(R.id.sound);


       // The default of true means sound starts enabled until the user turns it off.
       if(pref.getBoolean("Sound",true)){
           sound.setChecked(true);
        }else{
           sound.setChecked(false);
        }
        if(pref.getBoolean("Vibration",true)){
            vibrate.setChecked(true);
        }else{
            vibrate.setChecked(false);
        }

          // The listener is registered after the switch has been restored, so the setChecked calls
          // above cause no redundant writes.
          sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    edit.putBoolean("Sound", true);
                    edit.apply();
                  }
                else{
                    edit.putBoolean("Sound", false);
                    edit.apply();
                 }
            }
        });

        // Mirrors the sound handler but uses the "Vibration" key. Keep the key spelled exactly as
        // in the read above, or a restored state will not match the saved one.
        vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b){
                    edit.putBoolean("Vibration", true);
                    edit.apply();
                }
                else{
                    edit.putBoolean("Vibration", false);
                    edit.apply();
                }

            }
        });

        return view;
    }
}

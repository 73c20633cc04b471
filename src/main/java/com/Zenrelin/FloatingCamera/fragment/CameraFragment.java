/*
 * Turns a layout row into a button that opens a two-item list dialog for choosing the default
 * camera. The choice is stored as the boolean "camerafront" in the shared "Flaoting_Camera"
 * preferences. No preference is read here, and the value changes only when the user picks an item.
 */
package com.Zenrelin.FloatingCamera.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.Zenrelin.FloatingCamera.R;

public class CameraFragment extends Fragment {
   Switch sound,vibrate;
   View view;
   SharedPreferences pref;
   SharedPreferences.Editor edit;
   RelativeLayout cameralayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.camerafragment,container,false);
        pref = getActivity().getSharedPreferences("Flaoting_Camera", Context.MODE_PRIVATE);
        edit = pref.edit();
        cameralayout = view.findViewById(R.id.cameralayout);


        cameralayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The order of the items matters: the handler maps index 0 to the front camera
                    // and every other index to the back camera.
                    final CharSequence[] items = { "Front Camera", "Back Camera"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Select the Default Camera");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // For example, tapping "Back Camera" gives which == 1, so "camerafront" is
                        // stored as false.
                        if (which == 0) {
                            edit.putBoolean("camerafront", true);
                            edit.apply();
                        }
                        else {
                            edit.putBoolean("camerafront", false);
                            edit.apply();
                        }
                        // Closes the dialog after the choice is saved. Cancelling the dialog
                        // without picking anything never reaches this handler, so the stored value
                        // stays as it was.
                        dialog.dismiss();
                    }



                });
                builder.show();

            }
            });

    return view;
    }
}

/*
 * Shows the settings menu with three tappable rows: general, action and camera. Each row sends the
 * host activity, cast to BaseActivity, to a different settings fragment.
 */
package com.Zenrelin.FloatingCamera;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.Zenrelin.FloatingCamera.fragment.ActionFragment;
import com.Zenrelin.FloatingCamera.fragment.CameraFragment;
import com.Zenrelin.FloatingCamera.fragment.GeneralFragment;

public class SettingFragment extends Fragment implements View.OnClickListener {
    View view;
    RelativeLayout general,action,camera,video;
    /**
     * Only the general, action and camera rows get this fragment as their click listener.
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        view = inflater.inflate(R.layout.settingfragment,container,false);
        general=view.findViewById(R.id.general);
        general.setOnClickListener(this);
        action=view.findViewById(R.id.action);
        action.setOnClickListener(this);
        camera=view.findViewById(R.id.camera);
        camera.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // The view id picks the target class name. replaceFragment also receives this fragment's
        // class name and a null third argument. The cast fails if the host activity is not a
        // BaseActivity.
        switch(view.getId()){
            case R.id.camera:
                ((BaseActivity) getActivity()).replaceFragment(CameraFragment.class.getName(), SettingFragment.class.getName(), null);
                break;
            case R.id.general:
                ((BaseActivity) getActivity()).replaceFragment(GeneralFragment.class.getName(), SettingFragment.class.getName(), null);
                break;
            case R.id.action:
                ((BaseActivity) getActivity()).replaceFragment(ActionFragment.class.getName(), SettingFragment.class.getName(), null);
                break;

        }
    }
}

package com.Zenrelin.FloatingCamera;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher: three buttons switch the container between the image gallery, the video gallery
 * and the settings menu; it opens on the image gallery.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        findViewById(R.id.images).setOnClickListener(this);
        findViewById(R.id.videos).setOnClickListener(this);
        findViewById(R.id.settings).setOnClickListener(this);
        if (savedInstanceState == null)
            replaceFragment(ImageFragment.class.getName(), null, null);
    }

    @Override
    public void onClick(View view) {
        // A settings screen left on the back stack would come back over the newly chosen screen.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        switch (view.getId()) {
            case R.id.images:
                replaceFragment(ImageFragment.class.getName(), null, null);
                break;
            case R.id.videos:
                replaceFragment(VideoFragment.class.getName(), null, null);
                break;
            case R.id.settings:
                replaceFragment(SettingFragment.class.getName(), null, null);
                break;
        }
    }

    /**
     * Shows the named fragment, made with args, in the container; with a backStackName the step
     * goes on the back stack under that name, so that Back returns to the screen before it.
     */
    public void replaceFragment(String fragmentName, String backStackName, Bundle args) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, Fragment.instantiate(this, fragmentName, args));
        if (backStackName != null)
            transaction.addToBackStack(backStackName);
        transaction.commit();
    }
}

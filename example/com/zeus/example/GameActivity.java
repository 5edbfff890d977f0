package com.zeus.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zeus.core.api.ZeusPlatform;

/**
 * The game's activity, as the host asks a game to write it: every lifecycle call and activity
 * result is handed to ZeusPlatform. Its content is one container for ads.
 */
public class GameActivity extends Activity {
    private FrameLayout mAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdContainer = new FrameLayout(this);
        setContentView(mAdContainer);
        ZeusPlatform.getInstance().onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZeusPlatform.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZeusPlatform.getInstance().onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZeusPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        ZeusPlatform.getInstance().onDestroy(this);
        super.onDestroy();
    }

    public FrameLayout getAdContainer() {
        return mAdContainer;
    }
}

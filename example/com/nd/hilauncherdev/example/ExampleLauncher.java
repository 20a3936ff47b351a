package com.nd.hilauncherdev.example;

import android.app.Activity;
import android.os.Bundle;

import com.nd.hilauncherdev.launcher.config.BaseConfig;

/**
 * The launcher app's home activity: registers itself as the library's launcher.
 */
public class ExampleLauncher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseConfig.setBaseLauncher(this);
    }
}

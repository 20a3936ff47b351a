package com.nd.hilauncherdev.launcher.defhome;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * MIUI 4: opens the app details of the current default home, where its defaults are cleared; with
 * no default home, the system's home chooser.
 */
public class ResolverActivityMi extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResolveInfo home = new AppsDefaultSwitch(this).getDefaultHome();
        if (home != null) {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + home.activityInfo.packageName)));
        } else {
            BaseCenterControl.startResolverActivity(this, true);
        }
        finish();
    }
}

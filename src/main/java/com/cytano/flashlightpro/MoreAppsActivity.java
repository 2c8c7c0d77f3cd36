/*
 * Shows a screen of app buttons and opens the chosen app's store page through a market: link.
 */
package com.cytano.flashlightpro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class MoreAppsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
    }

    public void openApp(View v){
        // Each button id appends its package name to this prefix. An unlisted id reaches the
        // default branch, so the link is sent with no package name.
        String url = "market://details?id=";
        switch (v.getId()){
            case R.id.app1:
                url += "com.example.flashlight";
                break;
            case R.id.app2:
                url += "com.example.fakeprankcall";
                break;
            case R.id.app3:
                url += "com.example.quotes";
                break;
            case R.id.app4:
                url += "com.example.hangman";
                break;
            case R.id.app5:
                url += "com.example.gunsimulator";
                break;
            case R.id.app6:
                url += "com.example.moodscanner";
                break;
            default:
                break;
        }
        // ACTION_VIEW with a market: URI lets the system pick an installed app that can show that
        // store page.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        // Hands the market: link to whichever installed app handles that scheme. Without one there
        // is nothing to open.
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}

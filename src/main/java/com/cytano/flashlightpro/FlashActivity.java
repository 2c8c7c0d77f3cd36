/*
 * Drives the camera torch from four inputs: a hold-to-light button, device tilt, a FlickerTask and
 * a Clap listener, plus a bright white screen. The torch is switched only through the synchronized
 * turnOn and turnOff, which keep the shared isOn flag in step with the camera. onPause and
 * startPreview release the camera and cancel the background tasks. onResume reopens the camera and
 * restarts whichever modes are still marked on. A banner and an interstitial ad are loaded at
 * creation and reloaded whenever the preview screen is opened.
 */
package com.cytano.flashlightpro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class FlashActivity extends Activity {

    /**
     * Opened in onResume and released in onPause and startPreview.
     */
    private Camera camera = null;
    Camera.Parameters parameters;
    ImageButton buttonTap, buttonClap, buttonFlash, buttonOrientation;
    /**
     * Kept so onResume can re-enable the tilt listener that onPause disabled.
     */
    boolean isOrientationOn;
    private boolean isOn = false;
    AdView mAdView;
    OrientationEventListener orientationEventListener;
    /**
     * Non-null means clap mode is switched on; toggleClap and onResume both test this rather than
     * a flag.
     */
    Clap clap;
    FlickerTask flickerTask;
    boolean isFlickerOn;
    SeekBar seekBar;
    AdRequest adRequest;
    PublisherInterstitialAd mPublisherInterstitialAd;
    /**
     * Set by the interstitial listener once an ad has loaded; startPreview shows the ad only while
     * this is true and clears it after showing.
     */
    boolean adLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        buttonTap = (ImageButton) findViewById(R.id.buttonTap);
        buttonClap = (ImageButton) findViewById(R.id.buttonClap);
        buttonFlash = (ImageButton) findViewById(R.id.buttonFlash);
        buttonOrientation = (ImageButton) findViewById(R.id.buttonOrientation);
        mAdView = (AdView) findViewById(R.id.adView);


        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mPublisherInterstitialAd = new PublisherInterstitialAd(this);
        mPublisherInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The listener is attached before requestAd so the first load's completion is not missed.
        mPublisherInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLoaded = true;
            }
        });
        requestAd();

        isFlickerOn = false;
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Matches FlickerTask's constructor, which also adds 1, so seek position 3 gives
                // sensitivity 4 either way. That means 200 ms on and 200 ms off.
                if(flickerTask != null)
                    flickerTask.sensitivity = progress+1;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        buttonTap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Lights the torch only while the button is held: ACTION_DOWN turns it on and
                // ACTION_UP turns it off. Returning false leaves the event to the view's own
                // handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    buttonTap.setImageResource(R.drawable.btn_click_impression);
                    if(!isOn){
                        turnOn();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    buttonTap.setImageResource(R.drawable.btn_click_simple);
                    if(isOn){
                        turnOff();
                    }
                }
                return false;
            }
        });

        isOrientationOn = false;
        orientationEventListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Readings between 60 and 150 or between 240 and 320 degrees mean the device is on
                // its side. For example, 90 lights the torch while 10 turns it off.
                if((orientation>60 && orientation<150)||(orientation>240 && orientation<320)){
                    buttonTap.setClickable(false);
                    turnOn();
                }
                else{
                    turnOff();
                    buttonTap.setClickable(true);
                }
            }
        };
        // Tilt mode starts off; toggleOrientation enables the listener.
        orientationEventListener.disable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopened on every resume because onPause releases it. Tilt, flicker and clap stop on
        // pause and start again here if they are still switched on.
        camera = Camera.open();
        if (isOrientationOn)
            orientationEventListener.enable();
        if (isFlickerOn) {
            // A new task is built because an AsyncTask instance can only be executed once, and the
            // old one was cancelled in onPause.
            flickerTask = new FlickerTask(this, seekBar.getProgress());
            flickerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        if (clap != null) {
            // Same reason as for the flicker task: the cancelled Clap cannot be executed again.
            clap = new Clap(this);
            clap.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected synchronized void onPause() {
        super.onPause();
        if (camera != null) {
            camera.release();
            orientationEventListener.disable();
        }
        // Reset so that turnOn, which only acts while isOn is false, applies torch settings again
        // to the reopened camera.
        isOn = false;
        // Tasks are cancelled but their fields are kept. onResume uses isFlickerOn and the
        // non-null clap to know what to restart.
        if (flickerTask != null)
            flickerTask.cancel(true);
        if (clap != null)
            clap.cancel(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_flash, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed with no further action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void toggleWhiteScreen(View v){

        // Shows a full-screen light dialog with window brightness at its maximum of 1, so the
        // screen itself serves as a light.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
        layout.screenBrightness = 1;
        dialog.getWindow().setAttributes(layout);
        dialog.show();
    }

    public void toggleClap(View v){
        // A non-null clap means the listener is on, so this call switches it off.
        if(clap != null){
            // cancel(true) interrupts Clap's sleep. Its loop then sees the cancellation and
            // releases the recorder, or onCancelled does if the loop never began.
            clap.cancel(true);
            clap = null;
            buttonClap.setImageResource(R.drawable.btn_clap_simple);
        }
        else {
            clap = new Clap(this);
            clap.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            buttonClap.setImageResource(R.drawable.btn_clap_impression);
        }
    }

    /**
     * Sets torch mode and starts the preview. It does nothing if the torch is already on. Flicker
     * and clap call it from their own threads, so it is synchronized with turnOff and onPause.
     */
    public synchronized void turnOn(){
        if(!isOn) {

            isOn = true;
            if(camera==null){
                camera = Camera.open();
            }
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            camera.startPreview();
        }
    }

    /**
     * Does nothing while the torch is off, so the tilt listener's repeated upright readings cost
     * nothing.
     */
    public synchronized void turnOff(){
        if(isOn) {
            if(camera==null){
                camera = Camera.open();
            }
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
            isOn = false;
        }
    }

    /**
     * Clap passes a null view from its worker thread, so the button image is left alone then;
     * views may only be changed on the UI thread.
     */
    public synchronized void toggleFlash(View v){
        if(isOn) {
            if(v != null)
                buttonFlash.setImageResource(R.drawable.btn_off);
            turnOff();
        }
        else {
            if(v != null)
                buttonFlash.setImageResource(R.drawable.btn_on);
            turnOn();
        }
    }

    /**
     * While tilt mode is on, the flash button is disabled because the orientation listener alone
     * drives the torch.
     */
    public void toggleOrientation(View v){
        if(isOrientationOn){
            isOrientationOn = false;
            orientationEventListener.disable();
            buttonOrientation.setImageResource(R.drawable.btn_tilt_simple);
            buttonFlash.setEnabled(true);
        }
        else {
            isOrientationOn = true;
            orientationEventListener.enable();
            buttonOrientation.setImageResource(R.drawable.btn_tilt_impression);
            buttonFlash.setEnabled(false);
        }
    }

    public synchronized void startPreview(View v){
        // Shows an interstitial only if one finished loading, then asks for the next one. When
        // none is ready, the load is simply retried.
        if(adLoaded) {
            mPublisherInterstitialAd.show();
            adLoaded = false;
            requestAd();
        }
        else {
            requestAd();
        }
        // Released so PreviewCamera can open the camera; onResume reopens it on return. As in
        // onPause, the torch flag is reset and flicker and clap stop, so neither uses it released.
        camera.release();
        isOn = false;
        if (flickerTask != null)
            flickerTask.cancel(true);
        if (clap != null)
            clap.cancel(true);

        Intent intent = new Intent(this,PreviewCamera.class);
        startActivity(intent);
    }

    public void flicker(View v){
        if(isFlickerOn){
            // Stopping clears both the flag and the task, so onResume will not restart flicker.
            // turnOff leaves the torch dark if the task stopped mid-flash.
            isFlickerOn = false;
            flickerTask.cancel(true);
            flickerTask = null;
            turnOff();
        }
        else {
            isFlickerOn = true;
            // The seek bar's current position sets the starting rate; later changes reach the task
            // through onProgressChanged.
            flickerTask = new FlickerTask(this,seekBar.getProgress());
            // The pool runs flicker and clap side by side; the serial executor would queue one
            // behind the other, which never ends.
            flickerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void timer(View v){
        // Opens the MoreAppsActivity screen.
        Intent intent = new Intent(this,MoreAppsActivity.class);
        startActivity(intent);
    }

    /**
     * Reloads both the banner and the interstitial, each with a fresh request.
     */
    private void requestAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        PublisherAdRequest request = new PublisherAdRequest.Builder().build();
        mPublisherInterstitialAd.loadAd(request);
    }
}

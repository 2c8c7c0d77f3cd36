/*
 * Drives FlashActivity under Robolectric, starting it from the app's launch intent, and checks
 * each control through the torch mode of the camera in the activity's private camera field, the
 * drawables on its buttons and the intents it starts. Tilt events go through the shadow sensor
 * manager, which has an accelerometer added before launch. The clap test swaps in the LoudRoom
 * shadow for MediaRecorder, whose static fields the test sets while background work reads them.
 * Work off the main thread is awaited by polling in short sleeps with a cap, and posted
 * main-thread work is run by idling the main looper.
 */
package com.cytano.flashlightpro;

import static android.hardware.Camera.Parameters.FLASH_MODE_OFF;
import static android.hardware.Camera.Parameters.FLASH_MODE_TORCH;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

    /**
     * A room loud enough for the given number of microphone samples, then quiet; or, while busy, a
     * microphone that fails to prepare.
     */
    @Implements(MediaRecorder.class)
    public static class LoudRoom extends ShadowMediaRecorder {
        /**
         * Written by the test and counted down by whichever thread reads amplitude; volatile so
         * those reads see the test's value.
         */
        static volatile int loudSamples;
        /**
         * Checked by prepare; the test sets it only around one click.
         */
        static boolean busy;

        @Implementation
        protected void prepare() {
            // IOException is checked and prepare declares none, so it goes through raise with T
            // inferred as RuntimeException; the IOException itself still reaches the caller.
            if (busy) LoudRoom.<RuntimeException>raise(new IOException("microphone busy"));
            super.prepare();
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> void raise(Throwable e) throws T {
            // The cast to a type variable is erased, so nothing is checked at run time and the
            // Throwable is thrown unchanged.
            throw (T) e;
        }

        @Implementation
        protected int getMaxAmplitude() {
            // Post-decrement: with loudSamples at 2 the reads give 32000, 32000, then 0 from then
            // on while the counter goes negative.
            return loudSamples-- > 0 ? 32000 : 0;
        }
    }

    private SensorManager sensors;
    private Sensor accelerometer;
    private ActivityController<FlashActivity> controller;
    private FlashActivity activity;

    @Before
    public void setUp() {
        sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // Added before the activity is built, so the accelerometer is there when the activity
        // looks for one.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Ties the tests to the screen the manifest actually launches.
        assertEquals(FlashActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start, resume and makes the window visible, so each test begins with
        // a resumed activity.
        controller = Robolectric.buildActivity(FlashActivity.class, launch).setup();
        activity = controller.get();
    }

    private Camera camera() {
        // Read at call time, so after a pause and resume it returns whatever camera the activity
        // holds then.
        return ReflectionHelpers.getField(activity, "camera");
    }

    private String flashMode() {
        return camera().getParameters().getFlashMode();
    }

    private int image(ImageButton button) {
        // The drawable resource the button was last given, used to tell the on and off images
        // apart.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private void click(int text) {
        ArrayList<View> found = new ArrayList<>();
        // Finds views by their visible text rather than by id; the first match must be on screen,
        // and an empty match fails on get(0).
        activity.getWindow().getDecorView()
                .findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).isShown());
        found.get(0).performClick();
    }

    private void tilt(float x, float z) {
        // Only x and z vary; y is always 0.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 0, z}).build());
    }

    @Test
    public void launcherShowsEveryControlAndLoadsAds() {
        for (int id : new int[] {R.id.buttonTap, R.id.buttonFlash, R.id.buttonClap,
                R.id.buttonOrientation, R.id.seekBar, R.id.adView}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // adLoaded is already set when setup returns, because the ad's load report was posted to
        // the main looper and has already run.
        assertTrue(activity.adLoaded);
    }

    @Test
    public void flashButtonTogglesTorch() {
        activity.buttonFlash.performClick();
        assertEquals(FLASH_MODE_TORCH, flashMode());
        // Turning on the torch also leaves the camera previewing.
        assertTrue(shadowOf(camera()).isPreviewing());
        assertEquals(R.drawable.btn_on, image(activity.buttonFlash));
        activity.buttonFlash.performClick();
        assertEquals(FLASH_MODE_OFF, flashMode());
        assertEquals(R.drawable.btn_off, image(activity.buttonFlash));
    }

    @Test
    public void holdingTapButtonLightsTorchUntilRelease() {
        // Touch at 0,0 with zero down and event times; only the action matters to the tap button.
        activity.buttonTap.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(FLASH_MODE_TORCH, flashMode());
        assertEquals(R.drawable.btn_click_impression, image(activity.buttonTap));
        activity.buttonTap.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(FLASH_MODE_OFF, flashMode());
        assertEquals(R.drawable.btn_click_simple, image(activity.buttonTap));
    }

    @Test
    public void tiltModeLightsTorchOnEitherSide() {
        activity.buttonOrientation.performClick();
        assertFalse(activity.buttonFlash.isEnabled());
        assertEquals(R.drawable.btn_tilt_impression, image(activity.buttonOrientation));
        tilt(-9.8f, 0);
        assertEquals(FLASH_MODE_TORCH, flashMode());
        // While the tilt holds the torch on, the tap button stops taking clicks, and it takes them
        // again once the torch goes off.
        assertFalse(activity.buttonTap.isClickable());
        tilt(0, 9.8f);
        assertEquals(FLASH_MODE_OFF, flashMode());
        assertTrue(activity.buttonTap.isClickable());

        // Each lit angle is followed by its nearest dark neighbour, pinning the bounds from both
        // sides: on from 61 to 149 and from 241 to 319, off at 60, 150, 240 and 320.
        int[] lit = {61, 149, 241, 319};
        int[] dark = {60, 150, 240, 320, 0, -1};
        for (int i = 0; i < lit.length; i++) {
            // Calls the orientation listener directly instead of sending a sensor event.
            activity.orientationEventListener.onOrientationChanged(lit[i]);
            assertEquals("at " + lit[i], FLASH_MODE_TORCH, flashMode());
            activity.orientationEventListener.onOrientationChanged(dark[i]);
            assertEquals("at " + dark[i], FLASH_MODE_OFF, flashMode());
        }

        activity.buttonOrientation.performClick();
        // Leaving tilt mode unregisters every sensor listener, not only the accelerometer one.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertTrue(activity.buttonFlash.isEnabled());
        assertEquals(R.drawable.btn_tilt_simple, image(activity.buttonOrientation));
    }

    @Test
    @Config(shadows = LoudRoom.class)
    public void twoLoudSamplesToggleTorchUntilClapIsCancelled() throws Exception {
        LoudRoom.loudSamples = 2;
        activity.buttonClap.performClick();
        Clap clap = activity.clap;
        assertEquals(R.drawable.btn_clap_impression, image(activity.buttonClap));
        // The clap work runs off the main thread, so the torch is polled for up to 200 × 10 ms = 2
        // s.
        for (int i = 0; i < 200 && !FLASH_MODE_TORCH.equals(flashMode()); i++) {
            Thread.sleep(10);
        }
        assertEquals(FLASH_MODE_TORCH, flashMode());
        // The clap toggles the torch without changing the flash button's image.
        assertEquals(R.drawable.btn_off, image(activity.buttonFlash));

        activity.buttonClap.performClick();
        assertEquals(R.drawable.btn_clap_simple, image(activity.buttonClap));
        // The recorder is released asynchronously after the cancel; wait up to 1 s for the field
        // to clear.
        for (int i = 0; i < 100 && clap.mRecorder != null; i++) {
            Thread.sleep(10);
        }
        assertTrue(clap.isCancelled());
        assertNull(clap.mRecorder);

        // busy is cleared straight after the click, so only a prepare run during the click itself
        // fails.
        LoudRoom.busy = true;
        activity.buttonClap.performClick();
        LoudRoom.busy = false;
        // Runs the main-thread work posted by the failed start before checking that the new clap
        // cancelled itself.
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.clap.isCancelled());
        assertNull(activity.clap.mRecorder);
    }

    @Test
    public void flickerBlinksAtSeekBarSpeedUntilStopped() throws Exception {
        // Clap mode runs alongside, and flicker must not wait behind it.
        activity.buttonClap.performClick();
        // The task's speed is progress plus one: progress 1 gives 2 here and progress 3 gives 4
        // below.
        activity.seekBar.setProgress(1);
        click(R.string.flicker);
        assertEquals(2, activity.flickerTask.sensitivity);
        int changes = 0;
        String last = flashMode();
        // Counts flash-mode changes for up to 100 × 10 ms = 1 s and stops after three.
        for (int i = 0; i < 100 && changes < 3; i++) {
            Thread.sleep(10);
            if (!flashMode().equals(last)) {
                changes++;
                last = flashMode();
            }
        }
        assertEquals(3, changes);
        activity.seekBar.setProgress(3);
        // The running task picks up the new speed without being replaced.
        assertEquals(4, activity.flickerTask.sensitivity);

        click(R.string.flicker);
        assertNull(activity.flickerTask);
        // Gives the cancelled task time to finish its last step before the torch is checked to be
        // off.
        Thread.sleep(300);
        assertEquals(FLASH_MODE_OFF, flashMode());
        // Turns clap mode off again so its recorder does not outlive the test.
        activity.buttonClap.performClick();
    }

    @Test
    public void whiteScreenShowsFullBrightnessDialog() {
        click(R.string.white_screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Exact match with zero tolerance: full brightness, 1.0.
        assertEquals(1f, dialog.getWindow().getAttributes().screenBrightness, 0);
    }

    @Test
    public void cameraButtonShowsAdOnceAndHandsCameraToPreview() {
        // Lets the launch-time ad load finish first, so the camera button finds a loaded ad.
        shadowOf(getMainLooper()).idle();
        Camera flashCamera = camera();
        click(R.string.flicker);
        FlickerTask flicker = activity.flickerTask;
        click(R.string.camera);
        // Going to the camera screen stops a running flicker.
        assertTrue(flicker.isCancelled());
        activity.flicker(null);
        // The camera button used the loaded ad and asked for another; the flag stays false until
        // the posted load report runs on the next idle.
        assertFalse(activity.adLoaded);
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.adLoaded);
        // The flash screen gives up its camera before the preview screen opens its own.
        assertTrue(shadowOf(flashCamera).isReleased());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewCamera.class.getName(), next.getComponent().getClassName());
        // Brings the flash screen to stopped before the preview screen is built, as it would be
        // when a new screen covers it.
        controller.pause().stop();
        ActivityController<PreviewCamera> preview = Robolectric.buildActivity(PreviewCamera.class, next).setup();
        SurfaceView surface = preview.get().findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The fake holder only records callbacks, so the test calls surfaceCreated on each as a
        // real surface would on creation.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera previewCamera = preview.get().camera;
        assertTrue(shadowOf(previewCamera).isPreviewing());
        // The preview is drawn to exactly the holder that reported the surface.
        assertSame(holder, shadowOf(previewCamera).getPreviewDisplay());

        preview.pause();
        assertTrue(shadowOf(previewCamera).isReleased());
        // Coming back reopens a camera in the flash screen, so the torch works again.
        controller.restart().resume();
        activity.buttonFlash.performClick();
        assertEquals(FLASH_MODE_TORCH, flashMode());
    }

    @Test
    public void moreAppsOpensEachAppsStorePage() {
        click(R.string.more_apps);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreAppsActivity.class.getName(), next.getComponent().getClassName());
        MoreAppsActivity moreApps = Robolectric.buildActivity(MoreAppsActivity.class, next).setup().get();
        // App buttons and package suffixes are matched by index.
        int[] apps = {R.id.app1, R.id.app2, R.id.app3, R.id.app4, R.id.app5, R.id.app6};
        String[] packages = {"flashlight", "fakeprankcall", "quotes", "hangman", "gunsimulator", "moodscanner"};
        for (int i = 0; i < apps.length; i++) {
            assertTrue(moreApps.findViewById(apps[i]).isShown());
            moreApps.findViewById(apps[i]).performClick();
            Intent store = shadowOf(moreApps).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.example." + packages[i], store.getDataString());
        }
    }

    @Test
    public void settingsItemOfOptionsMenuIsHandled() {
        RoboMenu menu = new RoboMenu(activity);
        // The menu must contain action_settings after inflation, otherwise findItem returns null.
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }

    @Test
    public void pauseReleasesCameraAndStopsTiltFlickerAndClapResumeRestartsThem() throws Exception {
        activity.buttonOrientation.performClick();
        tilt(-9.8f, 0);
        Camera before = camera();
        controller.pause();
        // Pausing releases the camera and unregisters the tilt listener together.
        assertTrue(shadowOf(before).isReleased());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        controller.resume();
        // Resuming opens a new camera object and registers the tilt listener again.
        assertNotSame(before, camera());
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        // The torch flag was cleared, so turnOn lights the reopened camera.
        activity.turnOn();
        assertEquals(FLASH_MODE_TORCH, flashMode());

        click(R.string.flicker);
        activity.buttonClap.performClick();
        FlickerTask flicker = activity.flickerTask;
        Clap clap = activity.clap;
        controller.pause();
        assertTrue(flicker.isCancelled());
        // Idles the main looper while polling, since the recorder is released only after work that
        // reaches the main thread.
        for (int i = 0; i < 100 && clap.mRecorder != null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertNull(clap.mRecorder);
        controller.resume();
        // Resuming starts fresh flicker and clap tasks, replacing the cancelled ones.
        assertFalse(activity.flickerTask.isCancelled());
        assertFalse(activity.clap.isCancelled());
        // Turns both modes off again before the test ends.
        click(R.string.flicker);
        activity.buttonClap.performClick();
    }
}

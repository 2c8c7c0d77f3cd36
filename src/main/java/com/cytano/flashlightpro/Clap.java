/*
 * Listens to the microphone on a background thread and toggles the owning FlashActivity's torch on
 * a double clap. onPreExecute sets up and prepares a MediaRecorder. doInBackground then samples
 * its peak amplitude every 400 ms until cancelled, logging a timestamp for each loud sample.
 * checkClap compares the last two timestamps. The recorder is released by the loop's end or by
 * onCancelled.
 */
package com.cytano.flashlightpro;

import android.media.MediaRecorder;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.LinkedList;

public class Clap extends AsyncTask<Void,Void,Void> {

    private FlashActivity activity;
    MediaRecorder mRecorder;
    LinkedList<Long> time;
    public boolean isClapOn;

    public Clap(FlashActivity act){
        activity = act;
        time = new LinkedList<Long>();
        mRecorder = new MediaRecorder();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        isClapOn = true;
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // Audio is written to /dev/null, so nothing is kept; only the peak amplitude readings are
        // used.
        mRecorder.setOutputFile("/dev/null");
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // Without a prepared recorder there is nothing to poll, so doInBackground never runs.
            cancel(true);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        mRecorder.start();
        while(!isCancelled()){
            // getMaxAmplitude reports the peak since the previous call, so each check covers the
            // whole 400 ms just slept.
            if(mRecorder.getMaxAmplitude() > 31000){

                time.add(System.currentTimeMillis());
                checkClap();

            }
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mRecorder.release();
        mRecorder = null;
        return null;
    }

    // Two loud sounds less than a second apart count as a double clap
    private void checkClap(){
        // The list never grows past two, because the older entry is dropped each time a second
        // arrives. Loud samples at 5000 and 5400 ms differ by 400, which is under 1000, so the
        // flash toggles and only 5400 stays.
        if(time.size() == 2){
            long value1 = time.get(0);
            long value2 = time.get(1);
            if((value2 - value1) < 1000){
                activity.toggleFlash(null);
            }
            time.removeFirst();
        }
    }

    @Override
    protected void onCancelled() {
        // Cancelled before doInBackground began, so its loop never released the recorder.
        if(mRecorder != null){
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}

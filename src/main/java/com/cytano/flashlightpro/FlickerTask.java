/*
 * Flashes the torch until cancelled, with equal on and off phases of 50 × sensitivity ms.
 */
package com.cytano.flashlightpro;

import android.os.AsyncTask;

public class FlickerTask extends AsyncTask<Void,Void,Void> {

    FlashActivity activity;
    /**
     * Read afresh on each sleep, so seek bar changes take effect on the next phase: sensitivity 1
     * gives a 100 ms cycle.
     */
    public int sensitivity;

    public FlickerTask(FlashActivity act,int sen){
        activity = act;
        sensitivity = sen+1;
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled()) {
            activity.turnOn();
            try {
                Thread.sleep(50 * sensitivity);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            activity.turnOff();
            try {
                Thread.sleep(50 * sensitivity);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

/*
 * Supplies a Runnable whose run method does nothing when called.
 */
package com.smartadserver.android.instreamsdk.adplayer;

class NoOpRunnable implements Runnable {

    @Override
    public void run() {
        // do nothing
    }
}

/*
 * Handles broadcasts carrying a media-button KeyEvent and, once the key is released, forwards
 * stop, next, previous or play/pause to the PlayManager instance for the context.
 */
package com.pelsanex.media.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.pelsanex.media.manager.PlayManager;

public class RemoteControlReceiver extends BroadcastReceiver{

    private static final String TAG = RemoteControlReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(TAG, "onReceive "+intent.getAction()+" "+intent.toString());

        // Expects extras holding an EXTRA_KEY_EVENT; without a bundle or an event, the following
        // lines throw NullPointerException.
        Bundle mBundle = intent.getExtras();
        mBundle.keySet();
        KeyEvent event = mBundle.getParcelable(Intent.EXTRA_KEY_EVENT);
        // Acting only on ACTION_UP makes one press run its command once rather than on both down
        // and up; other key codes are ignored.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_STOP://停止

                    // Stop is followed by release on the same PlayManager instance.
                    PlayManager.getInstance(context).stop();
                    PlayManager.getInstance(context).release();
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT://下一首
                    PlayManager.getInstance(context).next();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS://上一首
                    PlayManager.getInstance(context).previous();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE://暂停和播放

                    PlayManager.getInstance(context).dispatch();
                    break;
            }
        }
    }
}

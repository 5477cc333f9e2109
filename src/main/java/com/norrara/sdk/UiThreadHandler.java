/*
 * Handler that turns message codes sent from SDK into toasts. Only the test-mode code is handled;
 * other codes only reach the base handler.
 */
package com.norrara.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norrara.sdk.utils.AppTag;

/**
 * Handler that shows UI notices, such as the test mode toast.
 */
public class UiThreadHandler extends Handler {

    private static final String TAG = AppTag.getAppTag();

    public static final int TOAST_TEST_MODE_ACTIVE = 0;

    private Context context;

    public UiThreadHandler(Context context) {
        // Binds to the Looper of the constructing thread. SDK creates it in onCreate, so messages
        // are handled there.
        super();
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case TOAST_TEST_MODE_ACTIVE:
                Toast.makeText(context, "NorraraPlugin: Testmode is active!", Toast.LENGTH_SHORT).show();
        }
        // Runs for every message, including the toast case, since the switch has no other exit.
        super.handleMessage(msg);
    }
}

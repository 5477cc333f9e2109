package com.norrara.cordova.android.plugin;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Cordova's part: its own PluginManager creates the plugin and routes each JavaScript exec to it.
 * What Cordova would send back to JavaScript is recorded per callback id.
 */
public final class CordovaHost {

    public static final String SERVICE = "NorraraPlugin";

    public final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<String[]> sent = Collections.synchronizedList(new ArrayList<>());
    public final CordovaWebViewImpl webView;
    private final PluginManager pluginManager;

    public CordovaHost() {
        webView = new CordovaWebViewImpl(null) {
            @Override
            public void sendPluginResult(PluginResult result, String callbackId) {
                sent.add(new String[] {callbackId, PluginResult.StatusMessages[result.getStatus()],
                        result.getStrMessage(), String.valueOf(result.getKeepCallback())});
            }
        };
        pluginManager = new PluginManager(webView, new CordovaInterfaceImpl(activity),
                Collections.singletonList(new PluginEntry(SERVICE, NorraraPlugin.class.getName(), false)));
        pluginManager.init();
    }

    /** JavaScript's cordova.exec(success, error, SERVICE, action, args), under a callback id. */
    public void exec(String callbackId, String action, String rawArgsJson) {
        pluginManager.exec(SERVICE, action, callbackId, rawArgsJson);
    }

    public CordovaPlugin plugin() {
        return pluginManager.getPlugin(SERVICE);
    }

    /** What reached JavaScript for a callback id: "status: message", in order. */
    public List<String> results(String callbackId) {
        synchronized (sent) {
            return sent.stream().filter(r -> r[0].equals(callbackId)).map(r -> r[1] + ": " + r[2])
                    .collect(Collectors.toList());
        }
    }

    public boolean keptOpen(String callbackId) {
        synchronized (sent) {
            return sent.stream().filter(r -> r[0].equals(callbackId)).allMatch(r -> r[3].equals("true"));
        }
    }
}

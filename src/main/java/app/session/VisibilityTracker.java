/*
 * Coordinates monitoring while players are active. start, which PlayerRegistry calls when the
 * first player is activated, wires WindowFocusTracker, resumes the Processor singleton and starts
 * the volume monitor. stop undoes all three. Volume callbacks are stored and pushed to active
 * players. Foreground changes from WindowFocusTracker start or pause the Processor.
 */
package app.session;

import android.content.Context;
import android.os.Handler;

import adsession.ViewHolder;

import processing.Processor;

import volume.MonitorConfig;
import volume.MonitorConfigProvider;
import volume.VolumeListener;
import volume.VolumeMonitor;
import volume.VolumeMonitorFactory;

public class VisibilityTracker implements LifecycleTracker.ForegroundListener, VolumeListener {
    private float volume = 0;
    private static VisibilityTracker instance;

    private final MonitorConfigProvider config;
    private final VolumeMonitorFactory factory;

    private VolumeMonitor monitor;
    private PlayerRegistry registry;

    public VisibilityTracker(VolumeMonitorFactory factory, MonitorConfigProvider config) {
        this.factory = factory;
        this.config = config;
    }

    private PlayerRegistry getRegistry() {
        if (registry == null) {
            registry = PlayerRegistry.getInstance();
        }
        return registry;
    }

    public static VisibilityTracker getInstance() {
        if (instance == null) {
            MonitorConfigProvider config = new MonitorConfigProvider();
            VolumeMonitorFactory factory = new VolumeMonitorFactory();
            instance = new VisibilityTracker(factory, config);
        }

        return instance;
    }

    @Override
    public void onVolumeChanged(float visibility) {
        // The value is 0 until the first callback and is applied to active players only.
        this.volume = visibility;
        for (ViewHolder holder : getRegistry().getActivePlayers()) {
            holder.getStatePublisher().setVolume(visibility);
        }
    }

    @Override
    public void onForegroundChanged(boolean isForeground) {
        if (isForeground) {
            Processor.getInstance().start();
        } else {
            Processor.getInstance().pause();
        }
    }

    public void register(Context context) {
        MonitorConfig monitorConfig = config.getConfig();
        // new Handler() binds to the calling thread's Looper. start and stop use the monitor
        // created here, so register must run before them.
        monitor = factory.create(new Handler(), context, monitorConfig, this);
    }

    public float getVolume() {
        return volume;
    }

    public void start() {
        // WindowFocusTracker.stop clears its listener, so the listener is set again on every
        // start, before reporting begins.
        WindowFocusTracker.getInstance().setListener(this);
        WindowFocusTracker.getInstance().start();

        Processor.getInstance().start();
        monitor.start();
    }

    public void stop() {
        Processor.getInstance().stop();
        WindowFocusTracker.getInstance().stop();
        monitor.stop();
    }
}

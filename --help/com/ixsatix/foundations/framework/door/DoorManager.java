package com.ixsatix.foundations.framework.door;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's door list (feature switches), made on first use: the list saved last time, merged with the
 * door answer and saved. A heartbeat then merges the heartbeat answer every door_heartbeat_interval ms
 * (that door's room; 30 minutes when it has none). A PreDoorEvent goes out before each request.
 */
public class DoorManager {

    private static final long DEFAULT_HEARTBEAT_INTERVAL = 30 * 60 * 1000L;

    private final DoorJsonManager jsonManager = new DoorJsonManager();
    private final DoorApiManager doorApiManager = new DoorApiManager();
    private final HeartBeatApiManager heartBeatApiManager = new HeartBeatApiManager();
    private final ScheduledExecutorService heartBeat = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "door-heartbeat");
        thread.setDaemon(true);
        return thread;
    });
    private long loadAt;
    private int beats;

    public static DoorManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static final class SingletonHolder {
        static final DoorManager INSTANCE = new DoorManager();
    }

    private DoorManager() {
        loadAt = jsonManager.loadFromLocal();
        EventBus.getDefault().post(new PreDoorEvent(false));
        merge(doorApiManager.requestDoor(loadAt));
        scheduleHeartBeat();
    }

    public DoorBean<String> getDoor(String key, boolean cfg) {
        return jsonManager.getRoom(key, cfg);
    }

    private synchronized void merge(String json) {
        loadAt = Math.max(loadAt, jsonManager.setupJSON(json));
        try {
            jsonManager.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleHeartBeat() {
        Long interval = jsonManager.getRoom("door_heartbeat_interval", true, Long.class, DEFAULT_HEARTBEAT_INTERVAL).room;
        heartBeat.schedule(this::beat, interval != null && interval > 0 ? interval : DEFAULT_HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS);
    }

    private void beat() {
        EventBus.getDefault().post(new PreDoorEvent(true, ++beats));
        merge(heartBeatApiManager.requestHeartBeat(loadAt));
        scheduleHeartBeat();
    }
}

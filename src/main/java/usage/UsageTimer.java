/*
 * Holds usage timestamps and adds usage to the stored total through UsageStorage, capped at a
 * maximum read once at construction. markEnd records the session start point and markStart the
 * latest pause or resume. stopTiming stores the span between the two and resets both.
 */
package usage;

public class UsageTimer {
    private final String TAG = "PersistentManager";
    private long startTime = 0;
    private long endTime = 0;
    private long maxUsedSeconds;

    public UsageTimer() {
        maxUsedSeconds = UsageStorage.getMaxUsedDuration();
    }

    public static UsageTimer getInstance() {
        return UsageTimerHolder.instance;
    }

    public void stopTiming() {
        // endTime comes from markEnd at session start and startTime from the latest markStart. For
        // example, endTime 1000 and startTime 61000 give 60000 ms, which adds 60 s.
        long duration = startTime - endTime;
        // No session start was marked (the screen stayed off), so there is no span to add.
        if (endTime > 0) {
            saveUsage(duration);
        }
        getStoredUsedSeconds();
        startTime = 0L;
        endTime = 0L;
    }

    public long getStoredUsedSeconds() {
        long result = 0L;
        try {
            result = UsageStorage.getAppUsedDuration();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public void markEnd() {
        endTime = System.currentTimeMillis();
    }

    public void saveUsage(long usedMillis) {
        long storedSecond = getStoredUsedSeconds();
        // Milliseconds are truncated to whole seconds before adding, so a sub-second remainder is
        // lost on each call. For example, 2500 ms with 10 stored gives 12.
        storeUsedSeconds(usedMillis / 1000L + storedSecond);
    }

    public void storeUsedSeconds(long usedSeconds) {
        // With the default max of 1200, a total of 1300 is stored as 1200.
        usedSeconds = usedSeconds >= maxUsedSeconds?maxUsedSeconds:usedSeconds;
        UsageStorage.setAppUsedDuration(usedSeconds);
    }

    abstract static class UsageTimerHolder {
        static final UsageTimer instance = new UsageTimer();
    }

}

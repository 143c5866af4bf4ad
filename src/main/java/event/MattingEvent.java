package event;

/**
 * Posted on the EventBus as the matting of an editor image goes: started, finished, its result applied to the
 * image, or cleared from it (the panels relabel their matting tab by it).
 */
public class MattingEvent {

    public static final int STARTED = 1;
    public static final int FINISHED = 2;
    public static final int APPLIED = 3;
    public static final int CLEARED = 4;

    private final int state;

    public MattingEvent(int state) {
        this.state = state;
    }

    public boolean isStarted() {
        return state == STARTED;
    }

    public boolean isFinished() {
        return state == FINISHED;
    }

    public boolean isApplied() {
        return state == APPLIED;
    }

    public boolean isCleared() {
        return state == CLEARED;
    }
}

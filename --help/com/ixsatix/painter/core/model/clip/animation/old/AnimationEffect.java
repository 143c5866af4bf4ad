package com.ixsatix.painter.core.model.clip.animation.old;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * One effect of an old-format layer animation, kept as saved; the clip editor reads the time of
 * its options (delay and duration, in ms).
 */
@Deprecated
@Keep
public class AnimationEffect implements Serializable {
    private Options options;

    @Nullable
    public Options getOptions() {
        return options;
    }

    public void setOptions(@Nullable Options options) {
        this.options = options;
    }

    @Keep
    public static class Options implements Serializable {
        private long delay;
        private long duration;

        public long getDelay() {
            return delay;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }
}

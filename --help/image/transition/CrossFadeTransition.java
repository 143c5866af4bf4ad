package image.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class CrossFadeTransition implements Transition {

    private final int duration;
    private final boolean crossFade;

    public CrossFadeTransition(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    @Override
    public boolean transition(Object current, TransitionTarget adapter) {
        return crossFadeTo((Drawable) current, adapter);
    }

    public boolean crossFadeTo(
            Drawable drawable,
            TransitionTarget adapter) {
        Drawable previous = adapter.getCurrentDrawable();
        // With no drawable on the target, the fade starts from a transparent layer, so the
        // TransitionDrawable always gets two layers.
        if (previous == null) {
            previous = new ColorDrawable(Color.TRANSPARENT);
        }
        TransitionDrawable transitionDrawable =
                new TransitionDrawable(new Drawable[] {previous, drawable});
        // When false, the old layer stays fully drawn while the new one fades in over it.
        transitionDrawable.setCrossFadeEnabled(crossFade);
        transitionDrawable.startTransition(duration);
        adapter.setDrawable(transitionDrawable);
        // Always reports that the target's drawable was replaced.
        return true;
    }

}

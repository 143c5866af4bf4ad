/*
 * Puts a SeekBar over a DivideView, both inflated from one layout, and passes the seek bar's
 * progress to the tick view as a fraction of max so ticks already passed are shown in a different
 * colour. The class listens to its own SeekBar and passes each event on to one optional outside
 * listener. Progress and max are set through this wrapper.
 */
package com.ixsatix.foundations.uikit.jiecao.jcvideoplayer_lib.multi_order_video_play.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.ixsatix.foundations.uikit.R;

import java.util.List;

public class MultiSeekBar extends FrameLayout implements SeekBar.OnSeekBarChangeListener{
    private DivideView divideView;
    private SeekBar seekBar;
    private SeekBar.OnSeekBarChangeListener listener;

    public MultiSeekBar(Context context) {
        super(context);
        initView();
    }

    public MultiSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        // The inflated layout must contain views with the ids divide_view and seek_bar; otherwise
        // the casts below get null and later calls fail.
        View.inflate(getContext(), R.layout.divide_seekbar_view, this);
        divideView = (DivideView) findViewById(R.id.divide_view);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void setDivideScale(List<Float> scale){
         divideView.setDivideScale(scale);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Progress becomes a 0–1 fraction by dividing by the seek bar's current max.
        int max = seekBar.getMax();
        // A max of 0 gives 0 and avoids dividing by zero. For example, progress 30 with max 120
        // gives 0.25.
        divideView.setCurrentDivideScale(max > 0 ? ((float)i) / max : 0f);
        // The tick colours are updated before the outside listener hears of the change.
        if (listener != null) {
            listener.onProgressChanged(seekBar, i, b);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * Holds a single listener, and a new one replaces the old; null stops the forwarding but the
     * tick view still updates.
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress){
        seekBar.setProgress(progress);
    }

    public void setMax(int max){
        seekBar.setMax(max);
    }
}

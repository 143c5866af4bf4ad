// Stand-in for JiaoZiVideoPlayer's JZVideoPlayerStandard (see JZVideoPlayer): the player with its
// controls: the back button of the layout (cn.jzvd id "back"), the thumbnail shown until the video
// plays, and the battery and clarity views that the app hides; setAllControlsVisiblity shows or
// hides them by state, and the start button's picture follows the state.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class JZVideoPlayerStandard extends JZVideoPlayer {
    public ImageView backButton;
    public ImageView thumbImageView;
    public ImageView batteryLevel;
    public LinearLayout batteryTimeLayout;
    public TextView clarity;

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        View back = findViewById(R.id.back);
        backButton = back instanceof ImageView ? (ImageView) back : new ImageView(context);
        backButton.setOnClickListener(this);
        thumbImageView = new ImageView(context);
        addView(thumbImageView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        batteryLevel = new ImageView(context);
        batteryTimeLayout = new LinearLayout(context);
        clarity = new TextView(context);
    }

    /** Shows or hides the top bar, bottom bar, start button, loading, thumbnail, progress and retry. */
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg,
                                        int bottomPro, int retryLayout) {
        backButton.setVisibility(topCon);
        startButton.setVisibility(startBtn);
        thumbImageView.setVisibility(thumbImg);
    }

    public void changeUiToNormal() {
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPreparing() {
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    public void changeUiToPlayingShow() {
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPauseShow() {
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    /** The start button shows pause while playing and play otherwise. */
    public void updateStartImage() {
        startButton.setImageResource(currentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        changeUiToNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        changeUiToPreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        changeUiToPlayingShow();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        changeUiToPauseShow();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        changeUiToNormal();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        changeUiToNormal();
    }
}

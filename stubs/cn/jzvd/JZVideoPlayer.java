// Stand-in for JiaoZiVideoPlayer's JZVideoPlayer (cn.jzvd:jiaozivideoplayer 6.2 is served, but built
// on the support library's AppCompatActivity): a view that plays the address given to setUp with
// the platform MediaPlayer on a TextureView, one player at a time (starting one releases the last);
// the start button starts, pauses and resumes it; its states reach onStateNormal, onStatePreparing,
// onStatePlaying and the rest; widthRatio:heightRatio, when set, fixes its height. It has no full
// screen, so backPress has nothing to leave.
package cn.jzvd;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class JZVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** When the player last left full screen (never here). */
    public static long CLICK_QUIT_FULLSCREEN_TIME = 0;

    static JZVideoPlayer current;

    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen = -1;
    public int widthRatio = 0;
    public int heightRatio = 0;
    public ImageView startButton;
    protected String url;
    private TextureView textureView;

    public JZVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        textureView = new TextureView(context);
        addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setContentDescription("Play");
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(this);
    }

    /** The video's address and the screen it plays in (the caller's own numbering). */
    public void setUp(String url, int screen, Object... objects) {
        if (this == current) release();
        this.url = url;
        this.currentScreen = screen;
        onStateNormal();
    }

    public void startVideo() {
        if (url == null) return;
        releaseAllVideos();
        current = this;
        final MediaPlayer player = new MediaPlayer();
        JZMediaManager.instance().mediaPlayer = player;
        onStatePreparing();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(mp -> {
                if (current != this) return;
                onPrepared();
                mp.start();
                onStatePlaying();
            });
            player.setOnCompletionListener(mp -> onStateAutoComplete());
            player.setOnErrorListener((mp, what, extra) -> {
                onStateError();
                return true;
            });
            SurfaceTexture texture = textureView.getSurfaceTexture();
            if (texture != null) player.setSurface(new Surface(texture));
            player.prepareAsync();
        } catch (Exception e) {
            onStateError();
        }
    }

    /** Stops and releases the video that plays, if any. */
    public static void releaseAllVideos() {
        JZVideoPlayer player = current;
        if (player != null) player.release();
    }

    /** Leaves full screen when in it; there is none here. */
    public static boolean backPress() {
        return false;
    }

    private void release() {
        MediaPlayer player = JZMediaManager.instance().mediaPlayer;
        JZMediaManager.instance().mediaPlayer = null;
        if (current == this) current = null;
        if (player != null) player.release();
        onStateNormal();
    }

    @Override
    public void onClick(View view) {
        if (view != startButton) return;
        MediaPlayer player = JZMediaManager.instance().mediaPlayer;
        if (currentState == CURRENT_STATE_PLAYING && current == this && player != null) {
            player.pause();
            onStatePause();
        } else if (currentState == CURRENT_STATE_PAUSE && current == this && player != null) {
            player.start();
            onStatePlaying();
        } else if (currentState != CURRENT_STATE_PREPARING) {
            startVideo();
        }
    }

    public void onPrepared() {
    }

    public void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
    }

    public void onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING;
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
    }

    public void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
    }

    public void onStateError() {
        currentState = CURRENT_STATE_ERROR;
    }

    public void onStateAutoComplete() {
        currentState = CURRENT_STATE_AUTO_COMPLETE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthRatio > 0 && heightRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * heightRatio / widthRatio, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

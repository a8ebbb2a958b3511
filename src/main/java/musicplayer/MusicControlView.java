package musicplayer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import media.TrackInfo;

/**
 * The control centre's music card: player icon, title, previous, play/pause, next and expand.
 * Each tap reports the card's state: 1 no player chosen, 2 a player chosen, 3 a track playing.
 */
public class MusicControlView extends MusicPlayComponentView {

    /** The card's taps, each with the card's state. */
    public interface OnControlListener {
        void onAppIconClick(int state);

        void onTitleClick(int state);

        void onNextClick(int state);

        void onExpandClick();

        void onPreviousClick(int state);

        void onPlayPauseClick(int state);
    }

    public final ImageView playButton;
    private final ImageView appIcon;
    private final TextView titleText;
    private OnControlListener listener;
    private int state = 1;

    public MusicControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        appIcon = new ImageView(context);
        appIcon.setImageResource(android.R.drawable.ic_media_play);
        top.addView(appIcon, new LayoutParams(dp(28), dp(28)));
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setSingleLine(true);
        top.addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView expand = button(android.R.drawable.arrow_down_float);
        top.addView(expand);
        addView(top);
        LinearLayout keys = new LinearLayout(context);
        keys.setGravity(Gravity.CENTER);
        ImageView previous = button(android.R.drawable.ic_media_previous);
        playButton = button(android.R.drawable.ic_media_play);
        ImageView next = button(android.R.drawable.ic_media_next);
        keys.addView(previous);
        keys.addView(playButton);
        keys.addView(next);
        addView(keys);
        appIcon.setOnClickListener(v -> { if (listener != null) listener.onAppIconClick(state); });
        titleText.setOnClickListener(v -> { if (listener != null) listener.onTitleClick(state); });
        expand.setOnClickListener(v -> { if (listener != null) listener.onExpandClick(); });
        previous.setOnClickListener(v -> { if (listener != null) listener.onPreviousClick(state); });
        playButton.setOnClickListener(v -> { if (listener != null) listener.onPlayPauseClick(state); });
        next.setOnClickListener(v -> { if (listener != null) listener.onNextClick(state); });
        showDefaultPlayer();
    }

    private ImageView button(int icon) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(icon);
        view.setLayoutParams(new LayoutParams(dp(40), dp(40)));
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setControlListener(OnControlListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void resetMetadata() {
        titleText.setText(null);
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    public void showDefaultPlayer() {
        state = 1;
        appIcon.setImageResource(android.R.drawable.ic_media_play);
        titleText.setText(getResources().getString(com.welrovan.os14.launcher.R.string.music_choose_player));
    }

    public void setPlayerApp(ApplicationInfo info) {
        state = 2;
        PackageManager pm = getContext().getPackageManager();
        appIcon.setImageDrawable(info.loadIcon(pm));
        titleText.setText(info.loadLabel(pm));
    }

    public void updateTrackInfo(TrackInfo trackInfo) {
        state = 3;
        titleText.setText(trackInfo.getTitle());
        if (trackInfo.getCover() != null) {
            appIcon.setImageBitmap(trackInfo.getCover());
        }
    }

    /** 3 is playing; anything else shows the play key. */
    public void updatePlaybackState(int playbackState) {
        playButton.setImageResource(playbackState == 3 ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}

/*
 * Plays one TV channel full screen. onCreate reads the "id" extra and finishes at once if it is
 * missing. Otherwise it sets up the views, listeners and the HlsPlayer, then ObjectTask fetches
 * the channel JSON on a background thread, and bindChannel hands its name, url, quality and resize
 * mode to the controller. Next and Prev either walk MainActivity.channels locally in favorites
 * mode or ask the server through NextTask or PrevTask. Quality and screen size are per-activity
 * copies of the shared MainActivity.appSettings, and each change is written back and saved.
 */
package angry.developer.tv.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import angry.developer.tv.MainActivity;
import angry.developer.tv.builder.AdHelper;
import angry.developer.tv.builder.DebouncedClickListener;
import angry.developer.tv.builder.HtmlTextSetter;
import angry.developer.tv.dialogs.ConfirmDialog;
import angry.developer.tv.model.UserProfile;
import angry.developer.tv.model.config.ChannelData;
import angry.developer.tv.network.ApiConfig;
import angry.developer.tv.player.HlsPlayer;
import angry.developer.tv.sections.TvSection;
import angry.developer.tv.standart.LoadingDialog;
import angry.developer.tv.storage.SettingsStorage;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import com.google.gson.Gson;

import online.tv.app.R;

public class Player extends AppCompatActivity {

    Context context;
    /**
     * Last channel parsed from a server response. It stays null until a task succeeds, which
     * togglePlayback checks before reloading.
     */
    ChannelData channel;

    /**
     * Sent as the "id" header by every task. Favorites navigation rewrites it before ObjectTask
     * runs, while NextTask and PrevTask replace it with the id from the response.
     */
    String channelId;
    FrameLayout frameLayout;

    PlayerView playerView;
    HlsPlayer playerController;

    ImageView playPauseButton;
    ImageView screenSizeIcon;
    ImageView qualityIcon;

    TextView nameText;

    LinearLayout playerControl;
    LinearLayout layoutRotation;
    LinearLayout leftScreen;
    LinearLayout rightScreen;

    /**
     * Seeded from the shared settings when the activity is constructed, then cycled by ScreenSize
     * and Quality and written back to the shared settings.
     */
    private int screenSize;
    private int quality;

    public Player() {
        // Reads MainActivity.appSettings at construction, before onCreate, so that static object
        // must already exist when a Player is started.
        screenSize = MainActivity.appSettings.screenSize;
        quality = MainActivity.appSettings.quality;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        context = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The null default means a missing key falls into the finish branch below.
            channelId = extras.getString("id", null);
        }
        // Without an id there is nothing to load.
        if (channelId == null) {
            finish();
            return;
        }

        // The shared supportInfo flag decides whether an interstitial is requested before playback
        // is set up.
        if (MainActivity.supportInfo.showInterPlayerAds) {
            AdHelper.showInterstitialAd(this, context, "ca-app-pub-0000000000000000/0000000000");
        }

        // findViews must run before bindListeners, which uses these views and builds
        // playerController.
        findViews();
        bindListeners();

        // The fullscreen flag together with the hidden action bar gives the whole screen to the
        // video.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        // Initial load. bindChannel runs later on the UI thread, in onPostExecute, once the
        // response arrives.
        new ObjectTask().execute();
    }

    private void findViews() {
        nameText = findViewById(R.id.name);
        layoutRotation = findViewById(R.id.layoutRotation);
        leftScreen = findViewById(R.id.leftScreen);
        rightScreen = findViewById(R.id.rightScreen);
        qualityIcon = findViewById(R.id.qualityIcon);
        screenSizeIcon = findViewById(R.id.screenSizeIcon);
        ImageView nextIcon = findViewById(R.id.nextIcon);
        ImageView prevIcon = findViewById(R.id.prevIcon);
        playerControl = findViewById(R.id.playerControl);
        frameLayout = findViewById(R.id.frameLayout);
        playerView = findViewById(R.id.playerView);
        playPauseButton = findViewById(R.id.playPause);
    }

    private void bindListeners() {

        // A single tap on either screen half acts like a tap on the video area and toggles the
        // controls. A double tap goes to the previous channel here and to the next one on the
        // right half.
        leftScreen.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick() {
                frameLayout.callOnClick();
            }

            @Override
            public void onDoubleClick() {
                Prev(null);
            }
        });
        rightScreen.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick() {
                frameLayout.callOnClick();
            }

            @Override
            public void onDoubleClick() {
                Next(null);
            }
        });

        // The controller is created here, before any load task is started, because bindChannel and
        // the buttons call it.
        playerController = new HlsPlayer(context, frameLayout, playerView, playPauseButton);

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visible controls fade to alpha 0 over 300 ms. Hidden controls jump to alpha 1
                // with no delay.
                boolean hide = playerControl.getVisibility() == View.VISIBLE;
                playerControl.animate()
                        .alpha(hide ? 0f : 1f)
                        .setDuration(hide ? 300 : 0)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Visibility changes only when the animation ends. Fading controls
                                // therefore stay tappable during the 300 ms, and shown controls
                                // become visible right after the zero-length animation.
                                playerControl.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
                            }
                        });
            }
        });

        playPauseButton.setOnClickListener(this::togglePlayback);
    }

    /**
     * When the controller is not ready, the button reloads the current channel's url and reapplies
     * the resize mode instead of toggling. Before a channel has loaded it does nothing.
     */
    private void togglePlayback(View view) {
        if (playerController.isReady()) {
            playerController.togglePlayPause();
        } else if (channel != null) {
            playerController.loadUrl(channel.url);
            playerController.setResizeMode(screenSize);
            updateScreenSizeIcon();
        }
    }

    /**
     * Called by all three tasks on success. Cache size and resize mode are applied before loadUrl
     * so the new stream starts with the current choices, and then both icons are refreshed.
     */
    private void bindChannel() {
        new HtmlTextSetter(nameText, channel.name);

        playerController.setCacheSize(quality);
        playerController.setResizeMode(screenSize);

        playerController.loadUrl(channel.url);
        updateScreenSizeIcon();
        updateQualityIcon();
    }

    /**
     * Takes a View so it fits the this::superBackPressed reference handed to ConfirmDialog as the
     * confirm action.
     */
    private void superBackPressed(View view) {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. Only confirming the dialog reaches super.onBackPressed.
        new ConfirmDialog(context, getString(R.string.close_player), this::superBackPressed, null);
    }

    /**
     * Sends the on-screen back control through the same confirmation as the system back key.
     */
    public void Back(View view) {
        onBackPressed();
    }

    /**
     * In favorites mode the next channel is picked locally from MainActivity.channels,
     * with wrap-around. In any other mode the server is asked for it.
     */
    public void Next(View view) {

        // Favorites mode: a linear search for the current id, then a step forward.
        if (MainActivity.listMode == TvSection.FAVORITES) {

            int i = 0;
            for (i = 0; i < MainActivity.channels.size(); i++) {
                if (MainActivity.channels.get(i).id.equals(channelId)) {
                    break;
                }
            }
            // If the id is not in the list, the loop leaves i equal to size and nothing changes.
            if (i >= MainActivity.channels.size()) {
                return;
            }
            i++;
            // Wraps around. With channels [A, B, C] and current C at index 2, i becomes 3, which
            // exceeds size - 1 = 2, so A is chosen.
            channelId = (i <= MainActivity.channels.size() - 1 ? MainActivity.channels.get(i) : MainActivity.channels.get(0)).id;
            new ObjectTask().execute();

        } else {

            new NextTask().execute();
        }
    }

    public void Prev(View view) {

        // Favorites mode mirrors Next. If the current id is not found, the loop ends without
        // loading anything.
        if (MainActivity.listMode == TvSection.FAVORITES) {

            for (int i = 0; i < MainActivity.channels.size(); i++) {
                if (MainActivity.channels.get(i).id.equals(channelId)) {
                    // With [A, B, C] and current A at index 0, --i gives -1, so the last entry C
                    // is chosen.
                    channelId = (--i < 0 ? MainActivity.channels.get(MainActivity.channels.size() - 1) : MainActivity.channels.get(i)).id;
                    new ObjectTask().execute();
                    return;
                }
            }

        } else {

            new PrevTask().execute();
        }
    }

    /**
     * Returns early when no controller exists yet, so pressing it cannot touch a missing player.
     */
    public void Quality(View view) {
        if (playerController == null) {
            return;
        }

        // Cycles 0→1→2→3→0, matching the four icons in updateQualityIcon. For example, 3 becomes 4
        // and then resets to 0.
        quality++;
        if (quality > 3) {
            quality = 0;
        }
        playerController.setCacheSize(quality);
        updateQualityIcon();
        // Written into the shared settings and saved, so the Settings screen and later Player
        // instances start with this value.
        MainActivity.appSettings.quality = quality;
        SettingsStorage.saveSettings(MainActivity.appSettings);
    }

    @SuppressLint("SwitchIntDef")
    public void ScreenRotate(View view) {
        // Decides from the layout's current orientation, not the device's. A vertical layout
        // requests landscape and switches the row to horizontal, and the other case does the
        // reverse.
        if (layoutRotation.getOrientation() == LinearLayout.VERTICAL) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            layoutRotation.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            layoutRotation.setOrientation(LinearLayout.VERTICAL);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void ScreenSize(View view) {
        if (playerController == null) {
            return;
        }

        // Cycles through 0 to 4, the five resize-mode values that updateScreenSizeIcon maps to
        // icons. For example, 4 becomes 5 and then resets to 0.
        screenSize++;
        if (screenSize > 4) {
            screenSize = 0;
        }
        playerController.setResizeMode(screenSize);
        updateScreenSizeIcon();

        MainActivity.appSettings.screenSize = screenSize;
        SettingsStorage.saveSettings(MainActivity.appSettings);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateQualityIcon() {

        // The icon fades in over one second on every change.
        AlphaAnimation mAnimation = new AlphaAnimation(0f, 1f);
        mAnimation.setDuration(1000);
        qualityIcon.startAnimation(mAnimation);

        // A value outside 0 to 3 leaves the previous drawable in place.
        if (quality == 0) {
            qualityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_480p));
        } else if (quality == 1) {
            qualityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_720p));
        } else if (quality == 2) {
            qualityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_1080p));
        } else if (quality == 3) {
            qualityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_4k));
        }
    }

    private void updateScreenSizeIcon() {
        AlphaAnimation mAnimation = new AlphaAnimation(0f, 1f);
        mAnimation.setDuration(1000);
        screenSizeIcon.startAnimation(mAnimation);

        // The same int is passed to setResizeMode, so it is compared here with ExoPlayer's
        // AspectRatioFrameLayout resize-mode constants. A value matching none of them keeps the
        // old icon.
        if (screenSize == AspectRatioFrameLayout.RESIZE_MODE_FIT) {
            screenSizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fit));
        } else if (screenSize == AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH) {
            screenSizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fixed_width));
        } else if (screenSize == AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT) {
            screenSizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fixed_height));
        } else if (screenSize == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
            screenSizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fill));
        } else if (screenSize == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
            screenSizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_zoom));
        }
    }

    @Override
    protected void onDestroy() {
        // When onCreate finishes early because there is no id, bindListeners never ran and the
        // controller is still null.
        if (playerController != null) {
            playerController.releasePlayer();
        }
        super.onDestroy();
    }

    /**
     * Loads the channel with the current id
     */
    @SuppressLint("StaticFieldLeak")
    class ObjectTask extends AsyncTask<String, Integer, Connection.Response> {

        /**
         * Runs on the UI thread, so the loading dialog appears before the background request
         * starts. onPostExecute dismisses it.
         */
        ObjectTask() {
            new LoadingDialog(context, "");
        }

        @Override
        protected Connection.Response doInBackground(String... strings) {
            // Any exception, such as a network failure, becomes a null result. onPostExecute then
            // skips binding and only closes the dialog.
            try {
                Connection request = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/" + "hs/CHANNELS/OBJECT/");
                request.method(Connection.Method.GET);
                request.userAgent(ApiConfig.getDeviceUserAgent());
                request.header("Accept-Language", "*");
                request.header("id", channelId);
                return request.execute();

            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Connection.Response result) {
            if (result != null) {
                // Unlike NextTask and PrevTask, this keeps channelId unchanged because the id was
                // chosen before the request.
                channel = new Gson().fromJson(result.body(), ChannelData.class);
                bindChannel();
            }

            LoadingDialog.dismiss();
            cancel(true);
        }
    }

    /**
     * Loads the channel after the current one
     */
    @SuppressLint("StaticFieldLeak")
    class NextTask extends AsyncTask<String, Integer, Connection.Response> {

        NextTask() {
            new LoadingDialog(context, "");
        }

        @Override
        protected Connection.Response doInBackground(String... strings) {
            try {
                Connection request = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/" + "hs/CHANNELS/NEXT/");
                request.method(Connection.Method.GET);
                request.userAgent(ApiConfig.getDeviceUserAgent());
                request.header("Accept-Language", "*");
                // Beyond the id, this request adds a "user" header when a profile is logged in.
                // PrevTask does the same.
                request.header("id", channelId);

                UserProfile profile = MainActivity.userProfile;
                if (profile != null) {
                    request.header("user", profile.id);
                }

                return request.execute();

            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Connection.Response result) {
            if (result != null) {
                channel = new Gson().fromJson(result.body(), ChannelData.class);
                // Takes the returned channel's id so that the next Next or Prev starts from the
                // channel now playing.
                channelId = channel.id;
                bindChannel();
            }

            LoadingDialog.dismiss();
            cancel(true);
        }
    }


    /**
     * Loads the channel before the current one
     */
    @SuppressLint("StaticFieldLeak")
    class PrevTask extends AsyncTask<String, Integer, Connection.Response> {

        PrevTask() {
            new LoadingDialog(context, "");
        }

        @Override
        protected Connection.Response doInBackground(String... strings) {
            try {
                Connection request = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/" + "hs/CHANNELS/PREV/");
                request.method(Connection.Method.GET);
                request.userAgent(ApiConfig.getDeviceUserAgent());
                request.header("Accept-Language", "*");
                request.header("id", channelId);

                UserProfile profile = MainActivity.userProfile;
                if (profile != null) {
                    request.header("user", profile.id);
                }

                return request.execute();

            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Connection.Response result) {
            if (result != null) {
                channel = new Gson().fromJson(result.body(), ChannelData.class);
                // Like NextTask, it adopts the server's channel id so that navigation continues
                // from the channel now shown.
                channelId = channel.id;
                bindChannel();
            }

            LoadingDialog.dismiss();
            cancel(true);
        }
    }
}

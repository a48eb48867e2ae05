/*
 * Shows and edits the player defaults stored in the shared MainActivity.appSettings. Quality and
 * ScreenSize change that object in place, refresh their icons and save it through SettingsStorage.
 * Player copies these values when it is constructed, so changes made here apply to players opened
 * afterwards.
 */
package angry.developer.tv.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import angry.developer.tv.MainActivity;
import angry.developer.tv.model.config.AppSettings;
import angry.developer.tv.storage.SettingsStorage;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import online.tv.app.R;

public class Settings extends AppCompatActivity {

    LinearLayout qualityButton;
    LinearLayout sizeButton;

    LinearLayout qualityLayout;
    LinearLayout sizeLayout;

    ImageView screenSizeIcon;
    ImageView qualityIcon;
    ImageView icon;

    TextView playerLabel;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        findViews();
        animateIn();
    }

    private void findViews() {
        title = findViewById(R.id.name);
        qualityButton = findViewById(R.id.btnQuality);
        sizeButton = findViewById(R.id.btnSize);
        qualityLayout = findViewById(R.id.layoutQuality);
        sizeLayout = findViewById(R.id.layoutSize);
        qualityIcon = findViewById(R.id.qualityIcon);
        screenSizeIcon = findViewById(R.id.screenSizeIcon);
        icon = findViewById(R.id.icon);
        playerLabel = findViewById(R.id.textPlayer);
    }

    private void animateIn() {
        // The icons are set first so they already show the current values while the layout fades
        // in.
        updateQualityIcon();
        updateScreenSizeIcon();

        title.animate().alpha(1).setDuration(1200);
        icon.animate().alpha(1).setDuration(1400);
        playerLabel.animate().alpha(1).setDuration(1600);
        qualityLayout.animate().alpha(1).setDuration(1800);
        sizeLayout.animate().alpha(1).setDuration(2000);
        // Each button spins one full turn as part of the entrance animation.
        qualityButton.animate().rotation(360f).setDuration(1500);
        sizeButton.animate().rotation(360f).setDuration(2000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void Home(View view) {
        onBackPressed();
    }

    public void Quality(View view) {
        AppSettings settings = MainActivity.appSettings;
        // Cycles 0 to 3, the range updateQualityIcon draws. For example, 3 becomes 4 and is reset
        // to 0.
        settings.quality += 1;

        if (settings.quality > 3) {
            settings.quality = 0;
        }
        updateQualityIcon();
        SettingsStorage.saveSettings(MainActivity.appSettings);
    }

    public void ScreenSize(View view) {
        AppSettings settings = MainActivity.appSettings;
        settings.screenSize += 1;

        // Cycles 0 to 4, the five resize-mode values matched in updateScreenSizeIcon.
        if (settings.screenSize > 4) {
            settings.screenSize = 0;
        }
        updateScreenSizeIcon();
        SettingsStorage.saveSettings(MainActivity.appSettings);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateQualityIcon() {

        AlphaAnimation mAnimation = new AlphaAnimation(0f, 1f);
        mAnimation.setDuration(1000);
        qualityIcon.startAnimation(mAnimation);

        // Reads the shared settings directly, unlike Player, which keeps its own copy.
        if (MainActivity.appSettings.quality == 0) {
            qualityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_480p));
        } else if (MainActivity.appSettings.quality == 1) {
            qualityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_720p));
        } else if (MainActivity.appSettings.quality == 2) {
            qualityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_1080p));
        } else if (MainActivity.appSettings.quality == 3) {
            qualityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_4k));
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateScreenSizeIcon() {
        AlphaAnimation mAnimation = new AlphaAnimation(0f, 1f);
        mAnimation.setDuration(1000);
        screenSizeIcon.startAnimation(mAnimation);

        // These are ExoPlayer resize-mode constants, and Player passes the same stored int to
        // setResizeMode. A value matching none of them keeps the previous icon.
        if (MainActivity.appSettings.screenSize == AspectRatioFrameLayout.RESIZE_MODE_FIT) {
            screenSizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fit));
        } else if (MainActivity.appSettings.screenSize == AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH) {
            screenSizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fixed_width));
        } else if (MainActivity.appSettings.screenSize == AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT) {
            screenSizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fixed_height));
        } else if (MainActivity.appSettings.screenSize == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
            screenSizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fill));
        } else if (MainActivity.appSettings.screenSize == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
            screenSizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_zoom));
        }
    }
}

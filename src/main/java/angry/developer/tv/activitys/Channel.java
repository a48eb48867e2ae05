/*
 * Shows one TV channel's detail page. onCreate reads the channel id from the launching intent, and
 * ChannelLoadTask fetches the channel as JSON in the background; only after that succeeds does
 * populateChannel fill the views, build the HLS player and wire the play and comment handlers.
 * Playback starts on the first play tap. The quality and screen-size buttons cycle through modes
 * that are saved back to the shared app settings. Comments, ratings and error reports each use
 * their own AsyncTask against the CHANNELS endpoints, sending the channel id and, when signed in,
 * the user id as headers.
 */
package angry.developer.tv.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import angry.developer.tv.MainActivity;
import angry.developer.tv.builder.AdHelper;
import angry.developer.tv.builder.HtmlTextSetter;
import angry.developer.tv.builder.ImageLoader;
import angry.developer.tv.dialogs.DialogWebView;
import angry.developer.tv.dialogs.DialogFactory;
import angry.developer.tv.dialogs.MessageDialog;
import angry.developer.tv.dialogs.StarTintAnimator;
import angry.developer.tv.network.ApiConfig;
import angry.developer.tv.player.HlsPlayer;
import angry.developer.tv.standart.LoadingDialog;
import angry.developer.tv.storage.FavoritesStorage;
import angry.developer.tv.storage.SettingsStorage;
import angry.developer.tv.model.detail.ChannelItem;
import angry.developer.tv.model.detail.Comment;
import angry.developer.tv.model.config.AppSettings;
import angry.developer.tv.model.config.ChannelData;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import online.tv.app.R;

public class Channel extends AppCompatActivity
{
    LinearLayout shareButton;
    LinearLayout categoryGroup;
    LinearLayout countryGroup;
    LinearLayout statusGroup;
    LinearLayout nativeAdContainer;
    TextView statusName;
    TextView countryName;
    TextView categoryName;
    TextView description;
    TextView channelName;
    ImageView icon;
    ImageView countryIcon;
    ImageView statusIcon;
    ImageView categoryIcon;
    RelativeLayout playerGroup;
    Activity activity;
    FrameLayout playerFrame;
    ImageView playPauseButton;
    TextView showCommentsButton;
    /**
     * Every comment appended to the page so far, in arrival order; only reloadComments empties it
     * before fetching a fresh first batch.
     */
    ArrayList<Comment> comments;
    EditText commentInput;
    LinearLayout commentList;
    LinearLayout playerControls;
    /**
     * Stays null until populateChannel runs after a successful load, which is why Quality,
     * ScreenSize, FullScreen and onDestroy check it before use.
     */
    HlsPlayer playerHelper;
    String channelId;
    PlayerView playerView;
    LinearLayout programButton;
    ImageView qualityIcon;
    LinearLayout qualityButton;
    LinearLayout fullScreenButton;
    ImageView favoriteIcon;
    /**
     * Summary copy of the loaded channel that FavoritesStorage stores or removes; it stays null
     * until the load succeeds, so Favorite ignores taps made earlier.
     */
    ChannelItem favoriteChannel;
    LinearLayout sizeButton;
    ImageView screenSizeIcon;
    /**
     * Reads MainActivity.appSettings while the activity object is constructed, so those settings
     * must exist before this screen opens; both modes start from the last saved choice.
     */
    public Channel(){
        AppSettings settings = MainActivity.appSettings;
        screenSizeMode = settings.screenSize;
        qualityMode = settings.quality;
    }
    @SuppressLint({"WrongConstant", "SetJavaScriptEnabled"})
    private void populateChannel(){
        favoriteChannel = new ChannelItem();
        favoriteChannel.id=channelInfo.id;
        favoriteChannel.category=channelInfo.category;
        favoriteChannel.country=channelInfo.country;
        favoriteChannel.icon=channelInfo.icon;
        favoriteChannel.name=channelInfo.name;
        favoriteChannel.rating=channelInfo.rating;
        favoriteChannel.status=channelInfo.status;
        // ImageLoader and HtmlTextSetter objects are created only for their effect on the given
        // view; no reference to them is kept.
        new ImageLoader(icon,channelInfo.icon);
        icon.animate().alpha(1).setDuration(600);

        new ImageLoader(countryIcon,channelInfo.country.icon);
        new ImageLoader(categoryIcon,channelInfo.category.icon);
        new ImageLoader(statusIcon,channelInfo.status.icon);

        new HtmlTextSetter(countryName,channelInfo.country.name);
        new HtmlTextSetter(categoryName,channelInfo.category.name);
        new HtmlTextSetter(statusName,channelInfo.status.name);
        new HtmlTextSetter(channelName,channelInfo.name.toUpperCase());
        new HtmlTextSetter(description,channelInfo.description);

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            playerView.setClipToOutline(true);
        }

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            description.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        // The player is built here, but no stream is loaded yet; togglePlayer loads the channel
        // URL on the first play tap.
        playerHelper=new HlsPlayer(context,
                playerFrame,
                playerView,
                playPauseButton);
        // Tapping the player slides the controls out or back in
        playerFrame.setOnClickListener(v -> {
            // The state is captured at tap time so that the end listener applies the opposite of
            // what was animated. If the controls are visible, they slide down by the player's
            // height and fade out over 300 ms, then become INVISIBLE; if hidden, they return
            // instantly with a duration of 0.
            final boolean visible=playerControls.getVisibility()==View.VISIBLE;
            playerControls.animate().translationY(visible?playerView.getHeight():0).alpha(visible?0:1).setDuration(visible?300:0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    playerControls.setVisibility(visible?View.INVISIBLE:View.VISIBLE);
                }
            });
        });

        playPauseButton.setOnClickListener(this::togglePlayer);
        showCommentsButton.setOnClickListener(this::loadComments);
        comments=new ArrayList<>();


        FavoritesStorage.setFavoriteIcon(channelId,favoriteIcon);
        // Stars are shown by rating threshold: a rating of 3 shows stars one to three. The fifth
        // star needs exactly 5, not just more than 4.
        star1.setVisibility(channelInfo.rating>0?View.VISIBLE:View.GONE);
        star2.setVisibility(channelInfo.rating>1?View.VISIBLE:View.GONE);
        star3.setVisibility(channelInfo.rating>2?View.VISIBLE:View.GONE);
        star4.setVisibility(channelInfo.rating>3?View.VISIBLE:View.GONE);
        star5.setVisibility(channelInfo.rating==5?View.VISIBLE:View.GONE);

        // Rising durations from 300 to 1500 ms make the stars appear one after another instead of
        // all at once.
        star1.animate().alpha(1).setDuration(300);
        star2.animate().alpha(1).setDuration(600);
        star3.animate().alpha(1).setDuration(900);
        star4.animate().alpha(1).setDuration(1200);
        star5.animate().alpha(1).setDuration(1500);
        channelName.animate().alpha(1).setDuration(1500);

        categoryGroup.animate().alpha(1).setDuration(300);
        countryGroup.animate().alpha(1).setDuration(900);
        statusGroup.animate().alpha(1).setDuration(1500);
        animateButtons();
    }
    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;
    ImageView errorIcon;
    ImageView fullScreenIcon;
    /**
     * Ranges from 0 to 4; ScreenSize wraps it and updateScreenSizeIcon maps each value to an icon.
     */
    private int screenSizeMode;
    /**
     * Ranges from 0 to 3; Quality wraps it and updateQualityIcon maps each value to an icon.
     */
    private int qualityMode;
    ChannelData channelInfo;
    Context context;
    /**
     * Must run after setContentView in onCreate, since every lookup searches the inflated
     * activity_channel layout; programView and commentInputGroup are looked up but held only
     * locally.
     */
    private void bindViews(){
        nativeAdContainer=findViewById(R.id.parentNative);
        programButton=findViewById(R.id.btnProgramm);
        final DialogWebView programView=findViewById(R.id.programma);
        countryName=findViewById(R.id.countryName);
        statusName=findViewById(R.id.statusName);
        categoryName=findViewById(R.id.categoryName);
        channelName=findViewById(R.id.name);
        description=findViewById(R.id.description);
        countryIcon=findViewById(R.id.countryIcon);
        statusIcon=findViewById(R.id.statusIcon);
        categoryIcon=findViewById(R.id.categoryIcon);
        icon=findViewById(R.id.icon);
        playerFrame=findViewById(R.id.frameLayout);
        playerView=findViewById(R.id.playerView);
        playPauseButton=findViewById(R.id.playPause);
        playerControls=findViewById(R.id.playerControl);
        qualityIcon=findViewById(R.id.qualityIcon);
        screenSizeIcon=findViewById(R.id.screenSizeIcon);
        showCommentsButton=findViewById(R.id.showComments);
        commentInput=findViewById(R.id.newComment);
        LinearLayout commentInputGroup=findViewById(R.id.groupComment);
        commentList=findViewById(R.id.listComments);
        star1=findViewById(R.id.star1);
        star2=findViewById(R.id.star2);
        star3=findViewById(R.id.star3);
        star4=findViewById(R.id.star4);
        star5=findViewById(R.id.star5);
        shareButton=findViewById(R.id.btnShare);
        qualityButton=findViewById(R.id.btnQuality);
        sizeButton=findViewById(R.id.btnSize);
        fullScreenButton=findViewById(R.id.btnFullScreen);
        favoriteIcon=findViewById(R.id.favoriteIcon);
        playerGroup=findViewById(R.id.groupPlayer);
        categoryGroup=findViewById(R.id.groupCategory);
        countryGroup=findViewById(R.id.groupCountry);
        statusGroup=findViewById(R.id.groupStatus);
        fullScreenIcon=findViewById(R.id.fullScreenIcon);
        errorIcon=findViewById(R.id.errorIcon);
    }
    /**
     * Each button spins one full turn while fading in, with its own duration. The program button
     * is removed entirely when the channel has no program URL, matching the check in TVProgramm.
     * The method ends by showing the icons for the saved quality and screen-size modes.
     */
    private void animateButtons(){
        shareButton.animate().rotation(360).setDuration(1000);
        programButton.animate().rotation(360).setDuration(1300);
        qualityButton.animate().rotation(360).setDuration(1500);
        sizeButton.animate().rotation(360).setDuration(2000);
        fullScreenButton.animate().rotation(360).setDuration(2500);
        favoriteIcon.animate().rotation(360).setDuration(1000);

        shareButton.animate().alpha(1).setDuration(1000);
        if (channelInfo.program==null||channelInfo.program.isEmpty()){
            programButton.setVisibility(View.GONE);
        }else {
            programButton.animate().alpha(1).setDuration(1300);
        }
        qualityButton.animate().alpha(1).setDuration(1500);
        sizeButton.animate().alpha(1).setDuration(2000);
        fullScreenButton.animate().alpha(1).setDuration(2500);
        description.animate().alpha(1).setDuration(1500);
        playerGroup.animate().alpha(1).setDuration(1000);
        updateQualityIcon();
        updateScreenSizeIcon();
    }
    private void showComments(ArrayList<Comment> list){

        // The "more" button is shown only when this batch holds at least ten comments; a smaller
        // batch hides it.
        showCommentsButton.setVisibility(list.size()>9?View.VISIBLE:View.GONE);
        showCommentsButton.setText(R.string.more);
        // An empty batch stops here, after hiding the button, so nothing is added and the click
        // handler is not replaced.
        if (list.size()<1){
            return;
        }
        // This replaces the loadComments handler set in populateChannel, so the next tap asks for
        // comments after the last date of this batch.
        showCommentsButton.setOnClickListener(v -> loadMoreComments(list,v));
        // Each item fades in 200 ms slower than the one before it, starting at 500 ms; the third
        // item of a batch takes 900 ms.
        int delay=500;
        for (Comment comment:list){
            comments.add(comment);
            View view= LayoutInflater.from(context).inflate(R.layout.item_comment,null);
            TextView name =view.findViewById(R.id.name);
            TextView commentText=view.findViewById(R.id.comment);
            TextView time=view.findViewById(R.id.time);
            new HtmlTextSetter(commentText,comment.comment);
            new HtmlTextSetter(name,comment.user.name);
            new HtmlTextSetter(time,comment.date);
            view.animate().alpha(1).setDuration(delay);
            commentList.addView(view);
            delay+=200;
        }
    }
    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateQualityIcon(){
        AlphaAnimation alphaAnimation=new AlphaAnimation(0,1);
        alphaAnimation.setDuration(1000);
        qualityIcon.startAnimation(alphaAnimation);
        // Values 0 to 3 map to the 480p, 720p, 1080p and 4K icons; any other value keeps the old
        // image but still plays the fade.
        if (qualityMode==0){
            qualityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_480p));
        }else if (qualityMode==1){
            qualityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_720p));
        }else if (qualityMode==2){
            qualityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_1080p));
        }else if (qualityMode==3){
            qualityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_4k));
        }
    }
    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateScreenSizeIcon(){
        AlphaAnimation alphaAnimation=new AlphaAnimation(0,1);
        alphaAnimation.setDuration(1000);
        screenSizeIcon.startAnimation(alphaAnimation);
        // Values 0 to 4 map to the fit, fixed-width, fixed-height, fill and zoom icons, in the
        // same order as ScreenSize cycles them.
        if (screenSizeMode==0){
            screenSizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fit));
        }else if (screenSizeMode==1){
            screenSizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fixed_width));
        }else if (screenSizeMode==2){
            screenSizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fixed_height));
        }else if (screenSizeMode==3){
            screenSizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fill));
        }else if (screenSizeMode==4){
            screenSizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_zoom));
        }
    }
    /**
     * The first tap loads the stream with the saved screenSizeMode. Later taps only play or pause.
     */
    private void togglePlayer(View view){
        // isReady separates an already loaded stream, which only toggles, from the first tap,
        // which loads the URL and applies the saved resize mode.
        if (playerHelper.isReady()){
            playerHelper.togglePlayPause();
        }else{
            playerHelper.loadUrl(channelInfo.url);
            playerHelper.setResizeMode(screenSizeMode);
            updateScreenSizeIcon();
        }
    }
    private void loadComments(View view){
        // A null date with withDate false sends an empty date header, which requests the first
        // batch.
        new LoadCommentsTask(channelId,null,false).execute();
    }
    private void reloadComments(View view){
        // Both the visible rows and the backing list are cleared, so a fresh first batch replaces
        // the old one instead of being appended; CommentTask calls this after a comment is posted.
        commentList.removeAllViews();
        comments.clear();
        new LoadCommentsTask(channelId,"",false).execute();
    }
    private void loadMoreComments(ArrayList<Comment> comments,View v){
        // Sends the date of the last comment in the current batch in the date header, so the next
        // batch continues from that point.
        new LoadCommentsTask(channelId, comments.get(comments.size()-1).date,comments.size()>0).execute();
    }
    public void Error(View view) {
        // Shifts the error icon from -10 to +10 px on both axes over 100 ms; when it ends,
        // ErrorShakeListener opens the report dialog.
        Animation error =new TranslateAnimation(-10f,10f,-10f,10f);
        error.setDuration(100);
        error.setRepeatMode(Animation.REVERSE);
        error.setAnimationListener(new ErrorShakeListener(this));
        errorIcon.startAnimation(error);
    }
    public void Favorite(View view) {
        if (favoriteChannel!=null){
            FavoritesStorage.toggleFavorite(favoriteChannel,favoriteIcon);
        }
    }
    public void FullScreen(View view) {
        // Shrinks the full-screen icon to half size around its centre over 500 ms, then grows it
        // back over another 500 ms. Only after that second animation does it pause the inline
        // player and open Player with the same channel id, about one second after the tap.
        Animation scaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation scaleBack = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleBack.setDuration(500);
                scaleBack.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        fullScreenIcon.clearAnimation();
                        if (playerHelper!=null){
                            // Pauses the inline stream so it does not keep playing behind the
                            // Player activity.
                            playerHelper.pause();
                        }
                        Intent intent=new Intent(context,Player.class);
                        intent.putExtra("id",channelId);
                        startActivity(intent);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                fullScreenIcon.startAnimation(scaleBack);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scaleAnimation.setDuration(500);
        fullScreenIcon.startAnimation(scaleAnimation);
    }
    public void Home(View view) {
        onBackPressed();
    }
    public void Like(View view) {
        // Signed-out users only get a message. Signed-in users get a dialog whose StarTintAnimator
        // records the chosen star count, which RateOkDismissListener reads after the dialog fades.
        if (MainActivity.userProfile==null){
            new MessageDialog(context,getString(R.string.rate_only_auth));
        }else{
            View viewDialog= LayoutInflater.from(context).inflate(R.layout.raiting,null);
            Button cancel=viewDialog.findViewById(R.id.cancel);
            Button ok=viewDialog.findViewById(R.id.ok);
            // These local star views belong to the dialog layout and hide the page's star fields
            // inside this block.
            ImageView star1=viewDialog.findViewById(R.id.star1);
            ImageView star2=viewDialog.findViewById(R.id.star2);
            ImageView star3=viewDialog.findViewById(R.id.star3);
            ImageView star4=viewDialog.findViewById(R.id.star4);
            ImageView star5=viewDialog.findViewById(R.id.star5);
            StarTintAnimator starTintAnimator=new StarTintAnimator(context,star1,star2,star3,star4,star5);
            star1.setOnClickListener(v -> starTintAnimator.animateRating(1));
            star2.setOnClickListener(v -> starTintAnimator.animateRating(2));
            star3.setOnClickListener(v -> starTintAnimator.animateRating(3));
            star4.setOnClickListener(v -> starTintAnimator.animateRating(4));
            star5.setOnClickListener(v -> starTintAnimator.animateRating(5));
            // The dialog is created before the button listeners because both listeners need it in
            // order to cancel it after their fade.
            AlertDialog dialog= DialogFactory.create(context,viewDialog);
            cancel.setOnClickListener(new RateCancelClickListener(this, viewDialog, dialog));
            ok.setOnClickListener(new RateOkClickListener(this, viewDialog, starTintAnimator, dialog));
            viewDialog.animate().alpha(1).setDuration(500);
            dialog.show();
        }
    }
    public void Quality(View view) {
        if (playerHelper==null){
            return;
        }
        // Cycles 0, 1, 2, 3 and back to 0: from 3 the increment gives 4, which wraps to 0. The new
        // value goes to the player, the icon and the saved settings, so the next Channel screen
        // starts with it.
        qualityMode++;
        if (qualityMode>3){
            qualityMode=0;
        }
        playerHelper.setCacheSize(this.qualityMode);
        updateQualityIcon();
        MainActivity.appSettings.quality =qualityMode;
        SettingsStorage.saveSettings(MainActivity.appSettings);
    }
    public void ScreenSize(View view) {
        if (playerHelper==null){
            return;
        }
        // Cycles 0 to 4 and back to 0 the same way, then applies the mode to the player at once
        // and saves it for the next screen.
        screenSizeMode++;
        if (screenSizeMode>4){
            screenSizeMode=0;
        }
        playerHelper.setResizeMode(this.screenSizeMode);
        updateScreenSizeIcon();
        MainActivity.appSettings.screenSize =screenSizeMode;
        SettingsStorage.saveSettings(MainActivity.appSettings);
    }
    public void SendComment(final View view) {

        // Signed-out users have their text cleared and are asked to sign in; no request is made.
        if (MainActivity.userProfile==null){
            commentInput.setText("");
            new MessageDialog(context,getString(R.string.need_auth));
        }else{
            final String text=commentInput.getText().toString().trim();
            // A blank or whitespace-only comment returns before the keyboard is hidden, so the
            // keyboard stays open.
            if (text.isEmpty()){
                return;
            }
            // The input is cleared right away. CommentTask puts the text back if the request
            // fails, and on success calls reloadComments through the callback.
            new CommentTask(channelId,text,v -> reloadComments(v)).execute();
            commentInput.setText("");
        }
        ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow
                (view.getWindowToken(), 0);
    }
    public void Share(View view) {

        // Shares the channel's icon as an image, with the channel name in the text; when
        // saveImageToUri returns null, the stream extra is null and only the text carries content.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        Uri screenshotUri = saveImageToUri(this, icon);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "ANGRY TV\n" + channelInfo.name);
        startActivity(Intent.createChooser(sharingIntent, "ANGRY TV"));
    }
    /**
     * Copies the icon's drawing cache into the device gallery as a PNG and returns its content URI
     * for sharing, or null when there is no picture or the gallery refuses it.
     */
    public Uri saveImageToUri(Context context, ImageView imageView) {
        // Takes a snapshot of the icon as currently drawn; the cache is null if the view has not
        // been drawn yet.
        imageView.buildDrawingCache();
        Bitmap bitmap = imageView.getDrawingCache();
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // insertImage returns the new entry's URI as a string, or null when the media store
        // refuses it.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return path == null ? null : Uri.parse(path);
    }
    @SuppressLint("SetJavaScriptEnabled")
    public void TVProgramm(View view) {
        // Same emptiness test that animateButtons uses to hide the program button; this branch
        // still covers a call that reaches here without a program.
        if (channelInfo.program==null||channelInfo.program.isEmpty()){
            new MessageDialog(context,getString(R.string.no_tv_program));
        }else{
            View viewDialog=LayoutInflater.from(context)
                    .inflate(R.layout.dialog_webview,null);
            DialogWebView webView=viewDialog.findViewById(R.id.webVew);
            TextView name=viewDialog.findViewById(R.id.name);
            new HtmlTextSetter(name,channelInfo.name);
            // The program page loads with the app's device user agent, JavaScript, a wide viewport
            // and pinch zoom without on-screen zoom buttons.
            WebSettings webSettings = webView.getSettings();
            webSettings.setUserAgentString(ApiConfig.getDeviceUserAgent());
            webSettings.setUseWideViewPort(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            WebChromeClient webChromeClient=new WebChromeClient(
            );
            webView.setWebChromeClient(webChromeClient);
            AlertDialog dialog=DialogFactory.create(context,viewDialog,true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                // Links inside the program page are not followed
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true cancels every navigation inside the dialog, so the first page
                    // stays in place.
                    return true;
                }
            });
            webView.loadUrl(channelInfo.program);
            viewDialog.animate().alpha(1).setDuration(500);
            dialog.show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The layout must be set before bindViews, and the id checked before any view work.
        setContentView(R.layout.activity_channel);
        activity=this;
        context=this;
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            channelId = extras.getString("id",null);
        }

        // Without an id there is nothing to load.
        if (channelId==null){
            finish();
            return;
        }
        bindViews();
        // MainActivity.supportInfo must already be set; the native ad is requested before the
        // channel load starts.
        if (MainActivity.supportInfo.showNativeVideoAds){
            AdHelper.showNativeAd(context,nativeAdContainer);
        }
        new ChannelLoadTask().execute();
    }
    @SuppressLint("StaticFieldLeak")
    class ChannelLoadTask extends AsyncTask<String, Integer, Connection.Response> {
        ChannelLoadTask(){
            new LoadingDialog(context,"");
        }
        protected Connection.Response doInBackground(String... params) {
            try {
                Connection e = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/CHANNELS/OBJECT/");
                e.method(Connection.Method.GET);
                e.userAgent(ApiConfig.getDeviceUserAgent());
                e.header("Accept-Language","*");
                e.header("id",channelId);
                if (MainActivity.userProfile!=null){
                    e.header("user",MainActivity.userProfile.id);
                }
                return e.execute();
            } catch (Exception ignored) {}
            return null;
        }
        protected void onPostExecute(Connection.Response response) {
            if (response != null) {
                // Gson maps the whole body onto ChannelData; populateChannel depends on this
                // assignment, so the order must stay.
                channelInfo=new Gson().fromJson(response.body(),ChannelData.class);
                populateChannel();
            }else{
                new MessageDialog(context,getString(R.string.error));
            }
            // Closed in both branches, so the loading dialog from the constructor never stays on
            // screen.
            LoadingDialog.dismiss();
            cancel(true);
        }
    }
    @SuppressLint("StaticFieldLeak")
    class ErrorTask extends AsyncTask<String, Integer, Connection.Response> {
        String errorText;
        public ErrorTask(String errorText){
            this.errorText=errorText;
        }
        protected Connection.Response doInBackground(String... params) {
            try {
                Connection e = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/CHANNELS/ERROR/");
                e.method(Connection.Method.POST);
                e.header("Accept-Language","*");
                e.header("id",channelId);
                e.requestBody(this.errorText);
                e.userAgent(ApiConfig.getDeviceUserAgent());
                if (MainActivity.userProfile!=null){
                    e.header("user",MainActivity.userProfile.id);
                }
                return e.execute();
            } catch (Exception ignored) {}
            return null;
        }
        protected void onPostExecute(Connection.Response response) {
            cancel(true);
        }
    }
    @SuppressLint("StaticFieldLeak")
    class CommentTask extends AsyncTask<String, Integer, Connection.Response> {
        String text;
        String channelId;
        View.OnClickListener onSent;
        public CommentTask(String channelId,String text,View.OnClickListener onSent){
            new LoadingDialog(context,"");
            this.channelId=channelId;
            this.text=text;
            this.onSent=onSent;
        }
        protected Connection.Response doInBackground(String... params) {
            try {
                Connection e = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/CHANNELS/COMMENT/");
                e.method(Connection.Method.POST);
                e.header("user",MainActivity.userProfile.id);
                e.header("Accept-Language","*");
                e.header("id",channelId);
                e.requestBody(text);
                e.userAgent(ApiConfig.getDeviceUserAgent());
                return e.execute();
            } catch (Exception ignored) {}
            return null;
        }
        protected void onPostExecute(Connection.Response response) {
            if (response != null) {
                new MessageDialog(context,response.body());
                if (onSent!=null){
                    // Passes a null view; reloadComments does not use its argument.
                    onSent.onClick(null);
                }
            }else{
                // Restores the unsent text so the user can retry after a failed post.
                commentInput.setText(text);
                new MessageDialog(context,getString(R.string.error));
            }
            LoadingDialog.dismiss();
            cancel(true);
        }
    }
    @SuppressLint("StaticFieldLeak")
    class LoadCommentsTask extends AsyncTask<String, Integer, Connection.Response> {
        String date;
        String channelId;
        boolean withDate;
        public LoadCommentsTask(String channelId,String date,boolean withDate){
            new LoadingDialog(context,"");
            this.date=date;
            this.withDate=withDate;
            this.channelId=channelId;
        }
        protected Connection.Response doInBackground(String... params) {
            try {
                Connection e = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/CHANNELS/COMMENT/");
                e.method(Connection.Method.GET);
                e.header("date",date==null||!withDate?"":date);
                e.header("Accept-Language","*");
                e.header("id",channelId!=null?channelId:"");
                e.userAgent(ApiConfig.getDeviceUserAgent());

                return e.execute();
            } catch (Exception ignored) {
                System.out.println("asdasda sdas"+ignored.toString());
            }
            return null;
        }
        protected void onPostExecute(Connection.Response response) {
            if (response != null) {
                System.out.println("asdasda sdas"+response.body());
                // The JSON array is read as a list of Comment through a TypeToken, because a plain
                // class literal cannot carry the element type.
                ArrayList<Comment>cmnts=new Gson().fromJson(
                        response.body(),
                        new TypeToken<List<Comment>>() {}.getType()
                );
                showComments(cmnts);
            }
            LoadingDialog.dismiss();
            cancel(true);
        }
    }
    @SuppressLint("StaticFieldLeak")
    class RateTask extends AsyncTask<String, Integer, Connection.Response> {
        int rateValue;
        public RateTask(int rateValue){
            this.rateValue=rateValue;
        }
        protected Connection.Response doInBackground(String... params) {
            try {
                Connection e = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/CHANNELS/RATE/");
                e.method(Connection.Method.POST);
                e.header("Accept-Language","*");
                e.header("id",channelId);
                e.header("user",MainActivity.userProfile!=null? MainActivity.userProfile.id :"");
                e.requestBody(""+rateValue);
                e.userAgent(ApiConfig.getDeviceUserAgent());

                return e.execute();
            } catch (Exception ignored) {}
            return null;
        }
        protected void onPostExecute(Connection.Response response) {
            cancel(true);
        }
    }
    @Override
    protected void onDestroy() {
        if (playerHelper!=null){
            playerHelper.releasePlayer();
        }
        if (nativeAdContainer.getChildCount()>0){
            try{
                NativeAdView nativeAdView = (NativeAdView) nativeAdContainer.getChildAt(0);
                nativeAdView.destroy();
            }catch (Exception ignored) {}
        }
        super.onDestroy();
    }
}

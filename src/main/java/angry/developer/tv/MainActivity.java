/*
 * Runs the main channel screen: it binds the bottom menu, search box, category row and channel
 * grid, and starts the background requests that fill them. Startup first fetches support info, and
 * only when that finishes does it load the category row and the first channel page; a login task
 * is started alongside. Shared state such as the channel list, active filter, list mode, paging
 * flag and context is kept in public static fields, so any class can reach it through this one.
 * The grid's scroll listener and the menu handlers use listMode and filterState to decide which
 * task to start. Several menu handlers play a short icon animation and act only when it ends.
 */
package angry.developer.tv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import angry.developer.tv.activitys.Account;
import angry.developer.tv.activitys.Contacts;
import angry.developer.tv.activitys.LogIn;
import angry.developer.tv.activitys.Settings;
import angry.developer.tv.adapters.ChannelAdapter;
import angry.developer.tv.builder.AdHelper;
import angry.developer.tv.builder.AngryImageView;
import angry.developer.tv.builder.HtmlTextSetter;
import angry.developer.tv.builder.ImageLoader;
import angry.developer.tv.dialogs.ConfirmDialog;
import angry.developer.tv.dialogs.DialogFactory;
import angry.developer.tv.dialogs.IconPickerDialog;
import angry.developer.tv.dialogs.InfoDialog;
import angry.developer.tv.dialogs.MessageDialog;
import angry.developer.tv.model.FilterOption;
import angry.developer.tv.model.UserProfile;
import angry.developer.tv.model.detail.ChannelItem;
import angry.developer.tv.model.config.AppSettings;
import angry.developer.tv.model.config.ChannelFilter;
import angry.developer.tv.model.config.SupportInfo;
import angry.developer.tv.network.ApiConfig;
import angry.developer.tv.network.ChannelListTask;
import angry.developer.tv.network.ChannelSearchTask;
import angry.developer.tv.network.LoginTask;
import angry.developer.tv.sections.TvSection;
import angry.developer.tv.standart.CertificateChain;
import angry.developer.tv.standart.LoadingDialog;
import angry.developer.tv.standart.PermissionRequester;
import angry.developer.tv.standart.StrictModeRelaxer;
import angry.developer.tv.storage.FavoritesStorage;
import angry.developer.tv.storage.FilterStorage;
import angry.developer.tv.storage.MessageStorage;
import angry.developer.tv.storage.SettingsStorage;
import angry.developer.tv.storage.UserStorage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import online.tv.app.R;

public class MainActivity extends AppCompatActivity {
    /**
     * The list shown in the grid and paged by the scroll listener; Favorite replaces it with the
     * stored favorites.
     */
    public static ArrayList<ChannelItem> channels;
    /**
     * Active channel filter; it is null until first assigned, replaced by a fresh instance on a
     * category tap, Home or search, and edited in place by the filter dialog.
     */
    public static ChannelFilter filterState;
    LinearLayout settingsLayout;
    LinearLayout supportLayout;
    LinearLayout homeLayout;
    LinearLayout accountLayout;
    LinearLayout favoriteLayout;
    ImageView settingsIcon;
    ImageView supportIcon;
    ImageView homeIcon;
    ImageView accountIcon;
    ImageView favoriteIcon;
    LinearLayout searchInputLayout;
    EditText searchText;
    HorizontalScrollView categoryScrollView;
    public static GridView gridView;
    public static LinearLayout categoryLayout;
    /**
     * Decides what the scroll listener loads next: paging runs in TV_LIST and TV_SEARCH only and
     * is switched off in FAVORITES.
     */
    public static TvSection listMode;
    /**
     * Set first thing in onCreate, because the loading dialogs and tasks created from this class
     * are handed this context.
     */
    public static Context context;
    public static Activity activity;
    /**
     * While false, reaching the end of the grid requests no further page.
     */
    public static boolean hasMoreChannels = false;
    public static UserProfile userProfile;
    /**
     * Null until SupportInfoTask finishes; category taps read its ad flag.
     */
    public static SupportInfo supportInfo;
    public static AppSettings appSettings;
    /**
     * The last accepted query, reused when the scroll listener asks for the next search page.
     */
    String searchQuery;
    public static boolean initialized = false;

    /**
     * The order here matters: context and activity are set before any dialog is built, views are
     * bound before setupListeners uses them, and the support request is started last, because its
     * completion handler starts the category and channel loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        activity = this;

        // These run before any network task is started below.
        new PermissionRequester(this, this);
        new StrictModeRelaxer();
        CertificateChain.configureSsl();

        // Account reads userProfile to decide between the login screen and the account screen.
        userProfile = UserStorage.loadUser();
        appSettings = SettingsStorage.loadSettings();

        AdHelper.initAds(this);
        AdHelper.loadBannerAd(findViewById(R.id.adView));

        bindViews();
        setupListeners();

        // Fetch support info, then type list and first channel load
        new SupportInfoTask().execute();
        // AsyncTask.execute queues onto the default serial executor, so this task's background
        // work runs after SupportInfoTask's.
        new LoginTask(context).execute();
    }

    /**
     * Fetches the support info document with a Jsoup GET, parses it with Gson, shows a new notice
     * once, and then starts the category and channel loads. The loading dialog opened in the
     * constructor is dismissed in onPostExecute whether or not the request succeeded.
     */
    @SuppressLint("StaticFieldLeak")
    class SupportInfoTask extends AsyncTask<String, Integer, Connection.Response> {
        SupportInfoTask() {
            new LoadingDialog(context, "");
        }

        @Override
        protected Connection.Response doInBackground(String... urls) {
            try {
                Connection connection = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/SUPPORT/INFO/");
                connection.method(Connection.Method.GET);
                connection.header("Accept-Language", "*");
                connection.userAgent(ApiConfig.getDeviceUserAgent());
                // Any failure, including the exception Jsoup throws by default on a non-success
                // HTTP status, ends in a null response, which onPostExecute handles as no answer.
                return connection.execute();
            } catch (Exception ex) {
                return null;
            }
        }
        @Override
        protected void onPostExecute(Connection.Response response) {
            if (response != null) {
                // The body maps straight onto SupportInfo; its message field drives the one-time
                // notice below.
                supportInfo = new Gson().fromJson(response.body(), SupportInfo.class);
                if (supportInfo.message != null) {
                    // String concatenation turns the stored id into text, and a null result
                    // becomes the text null. For example, a stored 7 and an incoming 7 show
                    // nothing, while an incoming 8 shows the dialog and then stores 8.
                    String lastId = "" + MessageStorage.loadMessage();
                    if (!lastId.equals(supportInfo.message.id)) {
                        new InfoDialog(context, supportInfo.message);
                        MessageStorage.saveMessage(supportInfo.message.id);
                    }
                }
                // Calls setupListeners a second time. This replays the menu icon animation,
                // flipping the icons' rotation state, and re-attaches the scroll and search
                // listeners in place of the ones set in onCreate.
                setupListeners();
            } else {
                // Without an answer the defaults stand, so the flags read later are set.
                supportInfo = new SupportInfo();
            }
            // The category and channel loads start only here, after the support answer or its
            // failure, so on this path the category row is built after supportInfo has been set.
            LoadingDialog.dismiss();
            new TypeListTask().execute();
            new ChannelListTask(false).execute();
            cancel(true);
        }
    }

    /**
     * Loads the category list and rebuilds the horizontal row from it. Each entry's fade-in and
     * spin are staggered, and the row is then swept to its end and back. It runs after support
     * info and again from Home.
     */
    @SuppressLint("StaticFieldLeak")
    class TypeListTask extends AsyncTask<String, Integer, Connection.Response> {
        TypeListTask() {
            new LoadingDialog(context, "");
        }

        @Override
        protected Connection.Response doInBackground(String... urls) {
            try {
                Connection connection = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/TYPE/TYPES/");
                connection.method(Connection.Method.GET);
                connection.header("Accept-Language", "*");
                connection.userAgent(ApiConfig.getDeviceUserAgent());
                return connection.execute();
            } catch (Exception ex) {
                LoadingDialog.dismiss();
                // A null result leaves the existing category row as it was.
                return null;
            }
        }
        @Override
        protected void onPostExecute(Connection.Response response) {
            if (response != null) {
                // Clearing first means a reload from Home replaces the entries instead of
                // appending a second set.
                categoryLayout.removeAllViews();
                Gson gson = new Gson();
                // TypeToken keeps the generic List<FilterOption> type for Gson, which builds an
                // ArrayList for a List target.
                Type type = new TypeToken<List<FilterOption>>() {}.getType();
                ArrayList<FilterOption> data = gson.fromJson(response.body(), type);

                // Each entry animates 200 ms longer than the one before it. With three categories
                // the durations are 300, 500 and 700 ms, and totalAnimationTime ends at 600.
                int totalAnimationTime = 0;
                for (FilterOption item : data) {
                    View typeView = LayoutInflater.from(context).inflate(R.layout.item_type_40, null);
                    AngryImageView icon = typeView.findViewById(R.id.icon);
                    TextView name = typeView.findViewById(R.id.name);

                    icon.setImageUrlWithPlaceholder(item.iconUrl, false);
                    new HtmlTextSetter(name, item.name);
                    // Returning true consumes the long press, so no click follows it.
                    typeView.setOnLongClickListener(v -> {
                        Toast.makeText(context, item.name, Toast.LENGTH_SHORT).show();
                        return true;
                    });
                    // A tap spins the icon out and back before acting. Above 150 degrees it goes
                    // to 0 and then to 360; otherwise it goes to 360 and then to 0. Either way it
                    // ends at its starting angle, and only the end of the second spin applies the
                    // filter.
                    typeView.setOnClickListener(v -> {
                        if (icon.getRotation() > 150)
                            icon.animate().rotation(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    icon.animate().rotation(360).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            // A fresh ChannelFilter replaces the current one
                                            // instead of carrying over the country and status
                                            // chosen earlier. It is saved before the reload
                                            // starts.
                                            ChannelFilter newFilter = new ChannelFilter();
                                            filterState = newFilter;
                                            filterState.type = item;
                                            FilterStorage.saveFilter(newFilter);
                                            new ChannelListTask(false).execute();
                                            // supportInfo holds the defaults when the support
                                            // request failed.
                                            if (supportInfo.showInterCategoryAds) {
                                                AdHelper.showInterstitialAd(
                                                        activity, context,
                                                        "ca-app-pub-0000000000000000/0000000000");
                                            }
                                            icon.animate().cancel();
                                        }
                                    });
                                }
                            });
                        else
                            icon.animate().rotation(360).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    icon.animate().rotation(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            ChannelFilter newFilter = new ChannelFilter();
                                            filterState = newFilter;
                                            filterState.type = item;
                                            FilterStorage.saveFilter(newFilter);
                                            if (supportInfo.showInterCategoryAds) {
                                                AdHelper.showInterstitialAd(
                                                        activity, context,
                                                        "ca-app-pub-0000000000000000/0000000000");
                                            }
                                            new ChannelListTask(false).execute();
                                            icon.animate().cancel();
                                        }
                                    });
                                }
                            });
                    });

                    categoryLayout.addView(typeView);
                    // Entry and icon share one schedule, so the later categories appear and spin
                    // more slowly.
                    typeView.animate().alpha(1).setDuration(totalAnimationTime + 300);
                    icon.animate().rotation(360).setDuration(totalAnimationTime + 300);
                    totalAnimationTime += 200;
                }

                // Scroll the category row to its end, then back to the start
                HorizontalScrollView scrollView = categoryScrollView;
                if (scrollView != null) {
                    // HorizontalScrollView clamps scrollTo to its content width, so a target past
                    // the end stops at the last category.
                    ObjectAnimator anim = ObjectAnimator.ofInt(scrollView, "scrollX", scrollView.getRight());
                    anim.setStartDelay(100);
                    // Half of the stagger total: for three categories the sweep out takes 600 / 2
                    // = 300 ms, and the sweep back a fixed 500 ms.
                    anim.setDuration(totalAnimationTime / 2);
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animator) {
                            super.onAnimationEnd(animator);
                            ObjectAnimator anim2 = ObjectAnimator.ofInt(scrollView, "scrollX", scrollView.getLeft());
                            anim2.setStartDelay(100);
                            anim2.setDuration(500);
                            anim2.start();
                        }
                    });
                    anim.start();
                }
            }
            // Runs whether or not a response arrived.
            LoadingDialog.dismiss();
            cancel(true);
        }
    }

    /**
     * Every view field is looked up here; this must run before setupListeners and
     * animateMenuIcons, which use the fields without null checks.
     */
    private void bindViews() {
        categoryScrollView = findViewById(R.id.categoryesScrollView);
        categoryLayout = findViewById(R.id.categoryes);
        gridView = findViewById(R.id.listView);

        settingsLayout = findViewById(R.id.settingsLayout);
        supportLayout = findViewById(R.id.support);
        homeLayout = findViewById(R.id.home);
        accountLayout = findViewById(R.id.account);
        favoriteLayout = findViewById(R.id.favorite);

        settingsIcon = findViewById(R.id.settingsIcon);
        supportIcon = findViewById(R.id.supportIcon);
        homeIcon = findViewById(R.id.homeIcon);
        accountIcon = findViewById(R.id.accountIcon);
        favoriteIcon = findViewById(R.id.favoriteIcon);

        searchInputLayout = findViewById(R.id.inputSearch);
        searchText = findViewById(R.id.searchText);
    }

    /**
     * Replays the menu animation, forces a single-column grid and attaches the paging scroll
     * listener and the search action. Calling it again replaces each listener instead of adding a
     * second one.
     */
    private void setupListeners() {
        animateMenuIcons();
        gridView.setNumColumns(1);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page when the last item is visible, except in favorites mode,
                // when there are no more pages, or when the list has at most one item
                if (listMode == TvSection.FAVORITES) return;
                if (!hasMoreChannels) return;
                // The check runs on every scroll-state change. For example, with 20 channels
                // lastIndex is 19, and a page is requested whenever the grid reports position 19
                // as the last visible one.
                int lastIndex = channels.size() - 1;
                if (lastIndex <= 0) return;
                if (gridView.getLastVisiblePosition() == lastIndex) {
                    // The search branch passes searchQuery, so the next page belongs to the last
                    // accepted query.
                    if (listMode == TvSection.TV_LIST) {
                        new ChannelListTask(true).execute();
                    } else if (listMode == TvSection.TV_SEARCH) {
                        new ChannelSearchTask(context, searchQuery, true).execute();
                    }
                }
            }
        });
        searchText.setOnEditorActionListener(this::onSearchAction);
    }

    /**
     * Toggles the five menu icons between two resting angles. Listeners are removed first, so a
     * pending click handler such as Settings' cannot fire when these spins end. clearAnimation
     * stops a shake started by Account or Support, and every layout is reset to transparent so it
     * can fade in again.
     */
    private void animateMenuIcons() {
        favoriteIcon.animate().setListener(null);
        accountIcon.animate().setListener(null);
        homeIcon.animate().setListener(null);
        supportIcon.animate().setListener(null);
        settingsIcon.animate().setListener(null);

        favoriteIcon.clearAnimation();
        accountIcon.clearAnimation();
        homeIcon.clearAnimation();
        supportIcon.clearAnimation();
        settingsIcon.clearAnimation();

        favoriteLayout.setAlpha(0);
        accountLayout.setAlpha(0);
        homeLayout.setAlpha(0);
        supportLayout.setAlpha(0);
        settingsLayout.setAlpha(0);

        // A homeIcon angle above 300 means the icons were last spun to 360, so they return to 0
        // with favorites first; otherwise they go to 360 with settings first. Durations run from
        // 800 to 2000 ms in 300 ms steps.
        if (homeIcon.getRotation() > 300) {
            favoriteIcon.animate().rotation(0).setDuration(800);
            accountIcon.animate().rotation(0).setDuration(1100);
            homeIcon.animate().rotation(0).setDuration(1400);
            supportIcon.animate().rotation(0).setDuration(1700);
            settingsIcon.animate().rotation(0).setDuration(2000);

            favoriteLayout.animate().alpha(1).setDuration(800);
            accountLayout.animate().alpha(1).setDuration(1100);
            homeLayout.animate().alpha(1).setDuration(1400);
            supportLayout.animate().alpha(1).setDuration(1700);
            settingsLayout.animate().alpha(1).setDuration(2000);
        } else {
            settingsIcon.animate().rotation(360).setDuration(800);
            supportIcon.animate().rotation(360).setDuration(1100);
            homeIcon.animate().rotation(360).setDuration(1400);
            accountIcon.animate().rotation(360).setDuration(1700);
            favoriteIcon.animate().rotation(360).setDuration(2000);

            settingsLayout.animate().alpha(1).setDuration(800);
            supportLayout.animate().alpha(1).setDuration(1100);
            homeLayout.animate().alpha(1).setDuration(1400);
            accountLayout.animate().alpha(1).setDuration(1700);
            favoriteLayout.animate().alpha(1).setDuration(2000);
        }
    }

    private boolean onSearchAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Any editor action other than search returns false and is left to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchValue = textView.getText().toString().trim();
            // A query needs at least two characters after trimming. For example, " a " trims to
            // "a" and starts no search, but the box is still closed below.
            if (searchValue.length() > 1) {
                searchQuery = searchValue;
                // The filter is reset in memory only; unlike Home, nothing here saves it.
                filterState = new ChannelFilter();
                new ChannelSearchTask(context, searchQuery, false).execute();
            }
            // Runs for every search action, accepted or not, hiding the box and keyboard the same
            // way CancelSearch does.
            searchText.setText("");
            searchInputLayout.setVisibility(View.GONE);
            searchText.clearFocus();
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(searchText.getWindowToken(), 0);
            // Returning true marks the search action as consumed.
            return true;
        }
        return false;
    }

    /**
     * Fades the filter dialog's content out over 500 ms and cancels the dialog only afterwards.
     * Choices the pickers already wrote into filterState stay in place.
     */
    private void fadeOutAndCancel(View layout, AlertDialog dialog, View view) {
        layout.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dialog.cancel();
            }
        });
    }

    /**
     * Same fade, after which the dialog is cancelled and the first channel page is reloaded with
     * the current filterState.
     */
    private void fadeOutAndConfirm(View layout, AlertDialog dialog, View view) {
        layout.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dialog.cancel();
                new ChannelListTask(false).execute();
            }
        });
    }

    /**
     * Each clear button nulls one part of filterState at once and restores the default label and
     * an empty icon; the change stays even if the dialog is then cancelled.
     */
    private void clearTypeFilter(TextView name, ImageView icon, View view) {
        filterState.type = null;
        new HtmlTextSetter(name, getString(R.string.type));
        icon.setImageDrawable(null);
    }

    private void clearCountryFilter(TextView name, ImageView icon, View view) {
        filterState.country = null;
        new HtmlTextSetter(name, getString(R.string.country));
        icon.setImageDrawable(null);
    }

    /**
     * The status default label uses the subscribe string, the same text Filter shows when no
     * status is set.
     */
    private void clearStatusFilter(TextView name, ImageView icon, View view) {
        filterState.status = null;
        new HtmlTextSetter(name, getString(R.string.subscribe));
        icon.setImageDrawable(null);
    }

    /**
     * Moves the whole task to the back instead of finishing the activity, so the activity and its
     * static state are not torn down by this call.
     */
    private void moveToBackground(View view) {
        moveTaskToBack(true);
    }

    /**
     * Back never finishes the activity directly: super is not called, and the confirm dialog's
     * action moves the task to the back.
     */
    @Override
    public void onBackPressed() {
        new ConfirmDialog(context,
                getString(R.string.close_app),
                view -> moveToBackground(view),
                null);
    }

    /**
     * The icon moves from 10 px down back to 0, then reverses once (repeat count 1 with REVERSE):
     * two 100 ms passes, 200 ms in total. The screen opens only when that ends, with LogIn while
     * userProfile is null and Account otherwise.
     */
    public void Account(View view) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 10, 0);
        animation.setDuration(100);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                if (userProfile == null) {
                    startActivity(new Intent(context, LogIn.class));
                } else {
                    startActivity(new Intent(context, Account.class));
                }
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        accountIcon.startAnimation(animation);
    }

    /**
     * Closes the search box without searching: it clears the text, hides the row, drops focus and
     * hides the keyboard using the box's window token.
     */
    public void CancelSearch(View view) {
        searchText.setText("");
        searchInputLayout.setVisibility(View.GONE);
        searchText.clearFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }

    /**
     * Mirrors the favorites icon (scaleX to -1 and back, 500 ms each) and acts only after the
     * second half ends.
     */
    public void Favorite(View view) {
        favoriteIcon.animate().scaleX(-1).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animator) {
                super.onAnimationEnd(animator);
                favoriteIcon.animate().scaleX(1).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // An empty favorites list leaves channels and listMode untouched, apart
                        // from the reload below.
                        ArrayList<ChannelItem> favList = FavoritesStorage.loadFavorites();
                        if (favList.size() <= 0) {
                            new MessageDialog(context, getString(R.string.no_favorites));
                            // Only re-fetch channels when not already on the default list
                            if (listMode != TvSection.TV_LIST) {
                                new ChannelListTask(false).execute();
                            }
                        } else {
                            // Switching to FAVORITES also stops the scroll listener from paging.
                            channels = favList;
                            listMode = TvSection.FAVORITES;
                            gridView.setAdapter(new ChannelAdapter());
                            ((ChannelAdapter) gridView.getAdapter()).notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the three-part filter dialog from the current filterState, creating an empty filter
     * on first use. Each picker writes its choice into filterState immediately, and the clear
     * buttons null a part immediately. Cancel therefore only closes the dialog, while OK closes it
     * and reloads the first channel page; nothing here saves the filter to FilterStorage.
     */
    public void Filter(View view) {
        if (filterState == null) filterState = new ChannelFilter();

        View filterView = LayoutInflater.from(context).inflate(R.layout.dialog_filter, null);
        Button ok = filterView.findViewById(R.id.ok);
        Button cancel = filterView.findViewById(R.id.cancel);
        LinearLayout typeLayout = filterView.findViewById(R.id.typeLayout);
        LinearLayout countryLayout = filterView.findViewById(R.id.countryLayout);
        LinearLayout statusLayout = filterView.findViewById(R.id.statusLayout);
        ImageView typeImg = filterView.findViewById(R.id.typeIcon);
        ImageView countryImg = filterView.findViewById(R.id.countryIcon);
        ImageView statusImg = filterView.findViewById(R.id.statusIcon);
        TextView typeName = filterView.findViewById(R.id.typeText);
        TextView countryName = filterView.findViewById(R.id.countryText);
        TextView statusName = filterView.findViewById(R.id.statusText);
        ImageView clearType = filterView.findViewById(R.id.typeCancel);
        ImageView clearCountry = filterView.findViewById(R.id.countryCancel);
        ImageView clearStatus = filterView.findViewById(R.id.statusCancel);

        // Each row shows the chosen item's name and icon, or a default label and a null icon URL
        // when that part is unset.
        new HtmlTextSetter(typeName, filterState.type != null ? filterState.type.name : "Тип");
        new ImageLoader(typeImg, filterState.type != null ? filterState.type.iconUrl : null);
        new HtmlTextSetter(countryName, filterState.country != null ? filterState.country.name : "Страна");
        new ImageLoader(countryImg, filterState.country != null ? filterState.country.iconUrl : null);
        new HtmlTextSetter(statusName, filterState.status != null ? filterState.status.name : getString(R.string.subscribe));
        new ImageLoader(statusImg, filterState.status != null ? filterState.status.iconUrl : null);

        clearType.setOnClickListener(v -> clearTypeFilter(typeName, typeImg, v));
        clearCountry.setOnClickListener(v -> clearCountryFilter(countryName, countryImg, v));
        clearStatus.setOnClickListener(v -> clearStatusFilter(statusName, statusImg, v));

        typeLayout.setOnClickListener(v -> {
            // The tapped grid position is used directly as an index into state.items. The picked
            // name is then set as plain text, while the first label went through HtmlTextSetter.
            IconPickerDialog.PickerState state = new IconPickerDialog().showIconPicker(context, "TYPE");
            state.grid.setOnItemClickListener((parent, view1, position, id) -> {
                filterState.type = state.items.get(position);
                typeName.setText(filterState.type.name);
                new ImageLoader(typeImg, filterState.type.iconUrl);
                state.dialog.cancel();
            });
            state.dialog.show();
        });

        countryLayout.setOnClickListener(v -> {
            IconPickerDialog.PickerState state = new IconPickerDialog().showIconPicker(context, "COUNTRY");
            state.grid.setOnItemClickListener((parent, view1, position, id) -> {
                filterState.country = state.items.get(position);
                countryName.setText(filterState.country.name);
                new ImageLoader(countryImg, filterState.country.iconUrl);
                state.dialog.cancel();
            });
            state.dialog.show();
        });

        statusLayout.setOnClickListener(v -> {
            IconPickerDialog.PickerState state = new IconPickerDialog().showIconPicker(context, "STATUS");
            state.grid.setOnItemClickListener((parent, view1, position, id) -> {
                filterState.status = state.items.get(position);
                statusName.setText(filterState.status.name);
                new ImageLoader(statusImg, filterState.status.iconUrl);
                state.dialog.cancel();
            });
            state.dialog.show();
        });

        AlertDialog dialog = DialogFactory.create(context, filterView);
        cancel.setOnClickListener(v -> fadeOutAndCancel(filterView, dialog, v));
        ok.setOnClickListener(v -> fadeOutAndConfirm(filterView, dialog, v));

        // The content fades in as the dialog opens, with the three rows staggered at 800, 1100 and
        // 1400 ms.
        filterView.animate().alpha(1).setDuration(500);
        typeLayout.animate().alpha(1).setDuration(800);
        countryLayout.animate().alpha(1).setDuration(1100);
        statusLayout.animate().alpha(1).setDuration(1400);
        dialog.show();
    }

    /**
     * Returns to the unfiltered default: it replays the menu animation, saves a fresh filter,
     * rebuilds the category row and reloads the first channel page.
     */
    public void Home(View view) {
        animateMenuIcons();
        filterState = new ChannelFilter();
        FilterStorage.saveFilter(filterState);
        new TypeListTask().execute();
        new ChannelListTask(false).execute();
    }

    /**
     * Only opens the input; the search itself starts in onSearchAction when the keyboard's search
     * action fires. SHOW_IMPLICIT is a request the input method may ignore.
     */
    public void Search(View view) {
        searchInputLayout.setVisibility(View.VISIBLE);
        searchText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Spins the settings icon out and back before opening Settings. The direction is chosen from
     * homeIcon, which animateMenuIcons leaves at the same angle as settingsIcon, so the icon
     * returns to its resting angle. For example, when the icons rest at 360 it goes to 0 and then
     * back to 360.
     */
    public void Settings(View view) {
        if (homeIcon.getRotation() > 300)
            settingsIcon.animate().rotation(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    settingsIcon.animate().rotation(360).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            startActivity(new Intent(context, Settings.class));
                            settingsIcon.animate().cancel();
                        }
                    });
                }
            });
        else
            settingsIcon.animate().rotation(360).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    settingsIcon.animate().rotation(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            startActivity(new Intent(context, Settings.class));
                            settingsIcon.animate().cancel();
                        }
                    });
                }
            });
    }

    /**
     * Shakes the icon sideways from -10 to 10 px and back, 200 ms in all, then opens Contacts when
     * the shake ends.
     */
    public void Support(View view) {
        TranslateAnimation animation = new TranslateAnimation(-10, 10, 0, 0);
        animation.setDuration(100);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                startActivity(new Intent(context, Contacts.class));
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        supportIcon.startAnimation(animation);
    }
}

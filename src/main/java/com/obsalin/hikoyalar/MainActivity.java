/*
 * Shows a fixed list of 25 audio stories, a mini player bar and a navigation drawer, and places
 * interstitial ads along several user actions. Playback runs in BackgroundService. This activity
 * starts it with an Intent the first time, and after that it only reads the service's static
 * audio_name and isPlaying fields and calls its static pause and resume methods. A Handler loop
 * polls those fields once a second to keep the bar in sync, and onDestroy stops that loop. Several
 * click paths share one InterstitialAd object, and each installs its own AdListener, so the path
 * that ran last decides what closing the ad does.
 */
package com.obsalin.hikoyalar;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NegativeReviewListener, ReviewListener {
    private static final String TAG = "AllSongFragment";
    private List<MusicModel> musicModels;
    private RecyclerView recyclerView;
    private Runnable runnable;
    /**
     * Created on the activity's thread, so the polling Runnable posted to it runs on the UI thread
     * and may update views directly.
     */
    private Handler handler = new Handler();
    private ImageView control, con, more;
    private TextView song_name;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Counts calls to showInterstitialAd that find an ad loaded; it cycles from 1 to 4, and an ad
     * is shown only when it reaches 4.
     */
    int counter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
//BANNER CODE
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
//INTERSTIAL CODE
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.IBNTER_AD));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
//GET VIEW'S
        song_name = findViewById(R.id.song_name);
        control = findViewById(R.id.control);
        con = findViewById(R.id.con);

        recyclerView = findViewById(R.id.all_song_recycler);
        musicModels = new ArrayList<>();
        // Fills musicModels before the Adapter is built with it, so every entry appears without a
        // later change notification.
        setupdata();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Adapter adapter = new Adapter(musicModels, getApplicationContext());
        recyclerView.setAdapter(adapter);

        more = findViewById(R.id.more);
        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer_layout);

        song_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no ad ready, tapping the title opens PlayerActivity at once; with an ad
                // ready, the player opens only from the onAdClosed callback below.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(getApplicationContext(), PlayerActivity.class));
                }
                // Set on every tap, replacing any earlier listener; when the ad closes it first
                // requests the next ad and then opens the player.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        startActivity(new Intent(getApplicationContext(), PlayerActivity.class));

                    }
                });

            }
        });
        // Mirrors the service state on the bar every second. The title is replaced only when
        // audio_name is non-empty, so the layout's initial text stays until a track has been
        // loaded. play_card is made visible on the first tick that sees playback, and this loop
        // never hides it again.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!BackgroundService.audio_name.isEmpty()) {
                    song_name.setText(BackgroundService.audio_name);
                }

                if (BackgroundService.isPlaying) {
                    control.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                    con.setImageResource(R.drawable.giff);
                    findViewById(R.id.play_card).setVisibility(View.VISIBLE);
                } else {
                    control.setImageDrawable(getResources().getDrawable(R.drawable.play));
                    con.setImageDrawable(getResources().getDrawable(R.drawable.gif_stopped));
                }

                // Reposting itself keeps the loop alive; it keeps running until onDestroy removes
                // it.
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);

        findViewById(R.id.control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icons switch immediately instead of waiting up to a second for the next
                // poll. Both branches call showInterstitialAd, whose close listener opens
                // PlayerActivity, so an ad shown here leads into the player.
                if (BackgroundService.isPlaying) {
                    BackgroundService.pauseAudio();
                    showInterstitialAd();
                    control.setImageDrawable(getResources().getDrawable(R.drawable.play));
                    con.setImageResource(R.drawable.gif_stopped);
                } else {
                    control.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                    showInterstitialAd();
                    con.setImageResource(R.drawable.giff);

                    // An empty audio_name means the service has no track yet, so the service is
                    // started with the first story's raw id and title, the same pair as the first
                    // setupdata entry; otherwise the current track resumes.
                    if (BackgroundService.audio_name.isEmpty()) {
                        Intent intent = new Intent(getApplicationContext(), BackgroundService.class);
                        intent.putExtra("file", R.raw.audio_1);
                        intent.putExtra("name", "Avliyolik hislati");
                        startService(intent);
                    } else {
                        BackgroundService.resumeAudio();
                    }
                }
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openDrawer looks for a drawer child laid out with left gravity and throws
                // IllegalArgumentException if the layout has none.
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // The drawer closes before the chosen action runs. Returning true marks the item
                // as handled; any other id returns false.
                drawerLayout.closeDrawers();
                switch (menuItem.getItemId()) {
                    // The four part entries each open a URL taken from a string resource in
                    // whatever app handles ACTION_VIEW.
                    case R.id.part1:
                        Intent i1 = new Intent(Intent.ACTION_VIEW);
                        i1.setData(Uri.parse(getString(R.string.navlink1)));
                        startActivity(i1);
                        return true;
                    case R.id.part2:
                        Intent i2 = new Intent(Intent.ACTION_VIEW);
                        i2.setData(Uri.parse(getString(R.string.navlink2)));
                        startActivity(i2);
                        return true;
                    case R.id.part3:
                        Intent i3 = new Intent(Intent.ACTION_VIEW);
                        i3.setData(Uri.parse(getString(R.string.navlink3)));
                        startActivity(i3);
                        return true;
                    case R.id.part4:
                        Intent i4 = new Intent(Intent.ACTION_VIEW);
                        i4.setData(Uri.parse(getString(R.string.navlink4)));
                        startActivity(i4);
                        return true;
                    case R.id.other:
                        visit();
                        return true;
                    case R.id.about:
                        about_dialoge();
                        // The dialog shows first and an ad may then appear; closing that ad opens
                        // PlayerActivity through the listener set in showInterstitialAd.
                        showInterstitialAd();
                        return true;
                    case R.id.rate:
                        ratetheapp();
                        return true;
                    case R.id.share:
                        shareapp();
                        return true;
                    case R.id.privacy:
                        privacyPolicy();
                        return true;
                    default:
                        return false;
                }
            }
        });
        // The activity registers itself for both review callbacks, and their bodies at the end of
        // this class do nothing with the star count.
        new FiveStarsDialog(this, "support@developer.example")
                .setRateText("   Dasturni baholang va hulosangizni biz bilan o'rtoqlashing:")
                .setTitle("Dastur sizga ma'qulmi?")
                .setForceMode(true)
                .setUpperBound(2)
                .setNegativeReviewListener(this)
                .setReviewListener(this)
                .showAfter(3);
    }

    /**
     * Does nothing unless an ad is loaded, so calls made while none is loaded leave counter
     * unchanged. Example with an ad ready every time: calls 1, 2 and 3 raise counter to 2, 3 and 4
     * and each request a new ad; call 4 shows the ad and resets counter to 1.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd.isLoaded()) {
            if (counter == 4) {
                mInterstitialAd.show();
                counter = 1;
            } else {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                counter++;
            }
            // Installed on every call that finds an ad loaded, replacing the listeners of other
            // paths; closing the ad then requests the next one and opens PlayerActivity, whatever
            // action led here.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    startActivity(new Intent(getApplicationContext(), PlayerActivity.class));

                }
            });
        }
    }

    /**
     * Each entry holds a title, an album label, a duration text such as "01.33" and a raw audio
     * resource id; the Adapter receives the entries in this order.
     */
    private void setupdata() {
        musicModels.add(new MusicModel("Avliyolik hislati", "Ibratli hikoyalar", "01.33", R.raw.audio_1));
        musicModels.add(new MusicModel("Baxt siri", "Ibratli hikoyalar", "02.07", R.raw.audio_2));
        musicModels.add(new MusicModel("Baxtning siri", "Ibratli hikoyalar", "02.32", R.raw.audio_3));
        musicModels.add(new MusicModel("Beminnat yordam", "Ibratli hikoyalar", "01.51", R.raw.audio_4));
        musicModels.add(new MusicModel("Birovning aybi", "Ibratli hikoyalar", "01.14", R.raw.audio_5));
        musicModels.add(new MusicModel("Bog'bon va nihol", "Ibratli hikoyalar", "02.42", R.raw.audio_6));
        musicModels.add(new MusicModel("Donishmand", "Ibratli hikoyalar", "02.23", R.raw.audio_7));
        musicModels.add(new MusicModel("Fidoyilik", "Ibratli hikoyalar", "01.45", R.raw.audio_8));
        musicModels.add(new MusicModel("Foydali gap", "Ibratli hikoyalar", "01.42", R.raw.audio_9));
        musicModels.add(new MusicModel("Harakatda barakat", "Ibratli hikoyalar", "01.32", R.raw.audio_10));
        musicModels.add(new MusicModel("Hayot izlari", "Ibratli hikoyalar", "01.41", R.raw.audio_11));
        musicModels.add(new MusicModel("Hayot yuki", "Ibratli hikoyalar", "02.10", R.raw.audio_12));
        musicModels.add(new MusicModel("Hikmatli boylik", "Ibratli hikoyalar", "03.09", R.raw.audio_13));
        musicModels.add(new MusicModel("Hunarning  foydasi", "Ibratli hikoyalar", "02.11", R.raw.audio_14));
        musicModels.add(new MusicModel("Jarohat o'rni", "Ibratli hikoyalar", "02.32", R.raw.audio_15));
        musicModels.add(new MusicModel("Kim kuchli?", "Ibratli hikoyalar", "01.30", R.raw.audio_16));
        musicModels.add(new MusicModel("Mehr oqibati", "Ibratli hikoyalar", "02.05", R.raw.audio_17));
        musicModels.add(new MusicModel("Musobaqadagi toshbaqa", "Ibratli hikoyalar", "01.20", R.raw.audio_18));
        musicModels.add(new MusicModel("Omad kaliti", "Ibratli hikoyalar", "02.32", R.raw.audio_19));
        musicModels.add(new MusicModel("Rostgo'tlik", "Ibratli hikoyalar", "02.46", R.raw.audio_20));
        musicModels.add(new MusicModel("Sabrning mukofoti", "Ibratli hikoyalar", "02.09", R.raw.audio_21));
        musicModels.add(new MusicModel("Ustoz haqi", "Ibratli hikoyalar", "01.45", R.raw.audio_22));
        musicModels.add(new MusicModel("Vijdoni pok bola", "Ibratli hikoyalar", "01.39", R.raw.audio_23));
        musicModels.add(new MusicModel("Yomon maslahat", "Ibratli hikoyalar", "02.00", R.raw.audio_24));
        musicModels.add(new MusicModel("Yomonlikka yaxshilik", "Ibratli hikoyalar", "02.58", R.raw.audio_25));
    }

    private void privacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://privacy.developer.example/privacy-policy-for_this_app.html"));
        startActivity(intent);
    }

    private void visit() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
        startActivity(intent);
    }

    /**
     * The market: scheme targets an installed store app. If nothing handles it, startActivity
     * throws ActivityNotFoundException, and the same details page is opened through an http link
     * instead.
     */
    private void ratetheapp() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);

        }
    }

    private void shareapp() {
        // The ad, if one is loaded, and the share chooser are both started in this same call; the
        // chooser does not wait for the ad to close.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/*");
        // The subject is the title the service currently holds, converted to text by string
        // concatenation.
        intent.putExtra(Intent.EXTRA_SUBJECT, "" + BackgroundService.audio_name);

        intent.putExtra(Intent.EXTRA_TEXT, "Ibratli audio hikoyalar: \n\nGoogle Play' orqali Yuklab oling!\n" + getString(R.string.linktoapp));
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
        // This listener only reloads, and it replaces any listener that opens the player, so
        // closing this ad leaves the chooser in front.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }

    /**
     * The positive button only cancels the dialog; the neutral button goes through ratetheapp,
     * including its http fallback.
     */
    private void about_dialoge() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("To\u02bcplam haqida");
        builder.setMessage("Ushbu dasturda Ibratli audio hikoyalar joy olgan!\n\nFikr va takliflaringizni - Baholash menyusi orqali - Google Play\u02bcda yozib qoldirishingiz mumkin!");
        builder.setPositiveButton("Yopish", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNeutralButton("Baholash", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ratetheapp();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending Runnable so the one-second loop stops and no longer updates views of
        // a destroyed activity.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the activity directly; it goes through the exit dialog every time.
        exit_dialoge();
    }

    private void exit_dialoge() {
        // When no ad is ready, a new one is requested so that a later action can show it.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
        // Replaces a player-opening listener left by showInterstitialAd, so closing this ad only
        // reloads and leaves the exit dialog in front.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Chiqishni istaysizmi, audio yangrashi to'xtaydi?");
        // Confirming stops BackgroundService before finishing, so playback ends together with the
        // screen; the negative button only dismisses the dialog and leaves playback running.
        builder.setPositiveButton("Ha", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                stopService(new Intent(getApplicationContext(), BackgroundService.class));
                finish();
            }
        });

        builder.setNegativeButton("Yo'q", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNeutralButton("Baholash", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ratetheapp();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Required by NegativeReviewListener; the star count is not used.
     */
    @Override
    public void onNegativeReview(int stars) {

    }

    /**
     * Required by ReviewListener; the star count is not used.
     */
    @Override
    public void onReview(int stars) {

    }
}

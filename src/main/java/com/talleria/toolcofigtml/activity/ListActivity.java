/*
 * One activity class drives many screens of a menu-style diamond and bonus app. The "tracker"
 * string extra decides which section of activity_list becomes visible and which click handlers get
 * attached. Most handlers relaunch this same activity with a new tracker value, or open
 * CommonActivity, DetailsActivity or DiamondGuide. A diamond total lives in the "intentData"
 * preferences under "total": onCreate and onResume read it into totalDiamonds, and addDiamonds
 * writes it back after a spin win or a collected daily bonus. The daily bonus screen records
 * collection days by appending the formatted date to the "date" preference.
 */
package com.talleria.toolcofigtml.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.talleria.toolcofigtml.Ads.AdManager;
import com.talleria.toolcofigtml.R;
import com.talleria.toolcofigtml.adapter.NumberAdapter;
import com.safedk.android.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * The activity is handed to NumberAdapter in onSelectNumberClick, where it appears three times
 * among the constructor arguments next to the number list and the picker dialog.
 */
public class ListActivity extends AppCompatActivity implements NumberAdapter.NumberCallback {

    /**
     * Sections of activity_list. Each tracker branch in onCreate makes one of them visible, and
     * several trackers share characterLayout with different labels.
     */
    public LinearLayout characterLayout, diamondCountLayout, winLayout, spinLayout,
            successLayout, dailyBonusLayout, participateLayout, luckyDrawLayout,
            withdrawLayout, allInOneLayout;
    /**
     * The four cards are reused by the character, vehicle, weapons, diamond and diamond_count
     * trackers. Only their labels (text1 to text4), visibility and click handlers change per
     * tracker.
     */
    public MaterialCardView hotGirlsCard, hotMansCard, policeCard, trendingCard;
    public TextView text1, text2, text3, text4;
    public EditText diamondInput;
    public TextView countButton;
    public TextView winText1, winText2, winText3, winText4, winText5;
    public TextView playButton;
    public ImageView wheel;
    public TextView winDoneButton;
    public TextView winBonusText, totalBonusText, totalDiamondText;
    public TextView dailyBonusText, collectBonusButton, dateText;
    public TextView joinButton, joinButton1;
    public CardView selectNumberCard;
    public TextView redeemButton1, redeemButton2;
    public EditText playerIdInput1, playerIdInput2;
    public TextView allButton1, allButton2, allButton3;
    public TextView diamondOption1, diamondOption2, diamondOption3;
    /**
     * tracker is read from the "tracker" extra, and onCreate, onStart and onResume all branch on
     * it. currentDate holds dd/MM/yyyy text and is set only by the daily bonus, participate and
     * lucky draw branches.
     */
    public String tracker, currentDate;
    /**
     * Reassigned to the same "intentData" preferences in onResume, addDiamonds and the bonus
     * collect listener, so each of those reads the current stored values.
     */
    public SharedPreferences prefs;
    /**
     * Raw text last read from diamondInput by one of the three calculator handlers.
     */
    public String enteredValue;
    /**
     * Chosen in onPlayClick and read again in onAnimationEnd, so it must not change in between.
     * The play button stays disabled for the whole animation, which keeps a second spin from
     * overwriting it.
     */
    public int spinIndex = 0;
    /**
     * Comes from the "earned" extra that a spin win sends. It is only shown on the
     * win_successfully screen and is 0 when the extra is absent.
     */
    public int earnedAmount = 0;
    /**
     * In-memory copy of the "total" preference. addDiamonds adds to this copy rather than to the
     * stored value, so onCreate or onResume must have loaded it before any win is added.
     */
    public int totalDiamonds = 0;
    /**
     * Wheel prizes by segment: index i is reached by rotating i * 30 degrees, so the array length
     * and the 30-degree step must match the wheel image. "00" parses to 0, which onPlayClick
     * treats as a miss.
     */
    public static final String[] spinValues = {
            "00", "500", "450", "400", "350", "300",
            "250", "200", "150", "100", "50", "10"
    };

    @Override
    public void onBackPressed() {

        // An interstitial is requested with this activity before finish() ends it, and the
        // superclass back handling is not called.
        AdManager.loadInterstitialAd(this);
        finish();
    }

    /**
     * Binds every view of activity_list whatever section will be shown, then loads the stored
     * total. After that it takes at most one branch of an if/else chain keyed on tracker, which
     * reveals a section and attaches its listeners. A tracker that matches no branch leaves the
     * layout as declared, with only the back button wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        characterLayout = findViewById(R.id.tracker_character);
        diamondCountLayout = findViewById(R.id.tracker_diamond_count);
        winLayout = findViewById(R.id.tracker_win_diamond);
        spinLayout = findViewById(R.id.tracker_spin_earn);
        successLayout = findViewById(R.id.tracker_successfully_win);
        dailyBonusLayout = findViewById(R.id.tracker_Daily_bonus);
        participateLayout = findViewById(R.id.tracker_participate_Now);
        luckyDrawLayout = findViewById(R.id.tracker_lucky_draw);
        withdrawLayout = findViewById(R.id.tracker_withdraw);
        allInOneLayout = findViewById(R.id.tracker_all_in_one);
        LinearLayout diamondDialogLayout = findViewById(R.id.tracker_diamond_option);

        hotGirlsCard = findViewById(R.id.btn_hot_girls_char);
        hotMansCard = findViewById(R.id.btn_hot_mans_char);
        policeCard = findViewById(R.id.btn_police_char);
        trendingCard = findViewById(R.id.btn_trending_char);
        text1 = findViewById(R.id.text_1);
        text2 = findViewById(R.id.text_2);
        text3 = findViewById(R.id.text_3);
        text4 = findViewById(R.id.text_4);
        diamondInput = findViewById(R.id.edit_enter_diamond);
        countButton = findViewById(R.id.btn_count_now);
        winText1 = findViewById(R.id.text_win_1);
        winText2 = findViewById(R.id.text_win_2);
        winText3 = findViewById(R.id.text_win_3);
        winText4 = findViewById(R.id.text_win_4);
        winText5 = findViewById(R.id.text_win_5);
        playButton = findViewById(R.id.btn_play_now);
        wheel = findViewById(R.id.wheel);
        winDoneButton = findViewById(R.id.btn_win_done);
        winBonusText = findViewById(R.id.text_win_win_bouns);
        totalBonusText = findViewById(R.id.text_win_total_bouns);
        totalDiamondText = findViewById(R.id.total_diamond);
        dailyBonusText = findViewById(R.id.text_dialy_bonus);
        collectBonusButton = findViewById(R.id.btn_collect_bonus);
        dateText = findViewById(R.id.text_date);
        joinButton = findViewById(R.id.btn_Joined);
        selectNumberCard = findViewById(R.id.btn_select_number);
        TextView selectNumber = findViewById(R.id.text_your_pick);
        joinButton1 = findViewById(R.id.btn_Joined1);
        redeemButton1 = findViewById(R.id.btn_redeem1);
        redeemButton2 = findViewById(R.id.btn_redeem2);
        playerIdInput1 = findViewById(R.id.edit_player_id1);
        playerIdInput2 = findViewById(R.id.edit_player_id2);
        allButton1 = findViewById(R.id.btn_all_1);
        allButton2 = findViewById(R.id.btn_all_2);
        allButton3 = findViewById(R.id.btn_all_3);

        diamondOption1 = findViewById(R.id.diamond_option1);
        diamondOption2 = findViewById(R.id.diamond_option2);
        diamondOption3 = findViewById(R.id.diamond_option3);


        ImageView backBtn = findViewById(R.id.btn_back);
        backBtn.setOnClickListener(v -> onBackClick(v));

        // Callers must always put a "tracker" string extra, because onCreate, onStart and onResume
        // call equals on it directly. A missing "earned" extra reads as 0.
        tracker = getIntent().getStringExtra("tracker");
        earnedAmount = getIntent().getIntExtra("earned", 0);
        // A missing "total" key reads as 0, the same value an empty balance shows.
        prefs = getSharedPreferences("intentData", Context.MODE_PRIVATE);
        if (prefs != null) {
            totalDiamonds = prefs.getInt("total", 0);
        } else {
            totalDiamonds = 0;
        }


        if (tracker.equals("character")) {
            // In the character section every card opens CommonActivity with tracker "character",
            // and the labels come from the layout.
            characterLayout.setVisibility(View.VISIBLE);

            if (characterLayout.getVisibility() == View.VISIBLE) {
                hotGirlsCard.setOnClickListener(v -> onHotGirlsCharacterClick(v));
                hotMansCard.setOnClickListener(v -> onHotMansCharacterClick(v));
                policeCard.setOnClickListener(v -> onPoliceCharacterClick(v));
                trendingCard.setOnClickListener(v -> onTrendingCharacterClick(v));
            }

        } else if (tracker.equals("vehicle")) {
            // Same four cards relabelled; all of them open CommonActivity with tracker "vehicle".
            characterLayout.setVisibility(View.VISIBLE);

            if (characterLayout.getVisibility() == View.VISIBLE) {
                text1.setText("Police Vehicle");
                text2.setText("Milatry Vehicle");
                text3.setText("Tuk Tuk Vehicle");
                text4.setText("Trending Vehicle");
                hotGirlsCard.setOnClickListener(v -> onPoliceVehicleClick(v));
                hotMansCard.setOnClickListener(v -> onMilitaryVehicleClick(v));
                policeCard.setOnClickListener(v -> onTukTukVehicleClick(v));
                trendingCard.setOnClickListener(v -> onTrendingVehicleClick(v));
            }

        } else if (tracker.equals("weapons")) {
            // All four cards open CommonActivity with "weapons". The military card's handler
            // starts it directly and requests an interstitial instead of going through
            // ActivityNavigator.
            characterLayout.setVisibility(View.VISIBLE);
            if (characterLayout.getVisibility() == View.VISIBLE) {
                text1.setText("Police Weapons");
                text2.setText("Milatry Weapons");
                text3.setText("fire Weapons");
                text4.setText("Trending Weapons");
                hotGirlsCard.setOnClickListener(v -> onPoliceWeaponsClick(v));
                hotMansCard.setOnClickListener(v -> onMilitaryWeaponsClick(v));
                policeCard.setOnClickListener(v -> onFireWeaponsClick(v));
                trendingCard.setOnClickListener(v -> onTrendingWeaponsClick(v));

            }


        } else if (tracker.equals("diamond")) {
            // Only the first two cards stay visible. The first opens DiamondGuide and the second
            // reopens this activity with "diamond_count".
            characterLayout.setVisibility(View.VISIBLE);

            if (characterLayout.getVisibility() == View.VISIBLE) {

                policeCard.setVisibility(View.GONE);
                trendingCard.setVisibility(View.GONE);
                text1.setText("Diamond Guide");
                text2.setText("Diamond Count");

                hotGirlsCard.setOnClickListener(v -> onDiamondGuideClick(v));
                hotMansCard.setOnClickListener(v -> onDiamondCountClick(v));

            }
        } else if (tracker.equals("win")) {
            // Shows the loaded total and wires five menu entries, which reopen this activity with
            // spin, Dialy_bonus, participate_now, lucky_draw or withdrawal. onResume runs right
            // after onCreate and replaces these listeners.
            winLayout.setVisibility(View.VISIBLE);
            if (winLayout.getVisibility() == View.VISIBLE) {
                totalDiamondText.setText(String.valueOf(totalDiamonds));
                winText1.setOnClickListener(v -> onSpinClick(v));
                winText2.setOnClickListener(v -> onDailyBonusClick(v));
                winText3.setOnClickListener(v -> onParticipateNowClick(v));
                winText4.setOnClickListener(v -> onLuckyDrawClick(v));
                winText5.setOnClickListener(v -> onWithdrawalClick(v));
            }

        } else if (tracker.equals("diamond_count")) {
            Log.d("jlkjlkjlkj", "onCreate: " + tracker);
            // Here the first two listeners go on the text views text1 and text2, while the third
            // goes on the police card; the fourth label and card are hidden. Each entry opens one
            // calculator tracker.
            characterLayout.setVisibility(View.VISIBLE);
            if (characterLayout.getVisibility() == View.VISIBLE) {
                text4.setVisibility(View.GONE);
                trendingCard.setVisibility(View.GONE);
                text1.setText("Basic Diamond Calc");
                text2.setText("Normal Diamond Calc");
                text3.setText("Advance Diamond Calc");
                text1.setOnClickListener(v -> onBasicDiamondCountClick(v));
                text2.setOnClickListener(v -> onNormalDiamondCountClick(v));
                policeCard.setOnClickListener(v -> onAdvanceDiamondCountClick(v));
            }
        } else if (tracker.equals("basic_diamond_count")) {
            Log.d("jlkjlkjlkj", "onCreate: " + tracker);
            // All three calculator trackers share diamondCountLayout and countButton and differ
            // only in the handler, which applies its own factor to the entered integer.
            diamondCountLayout.setVisibility(View.VISIBLE);
            diamondInput.setFocusable(true);
            countButton.setOnClickListener(v -> onBasicCalcClick(v));
        } else if (tracker.equals("normal_diamond_count")) {
            diamondCountLayout.setVisibility(View.VISIBLE);
            diamondInput.setFocusable(true);
            countButton.setOnClickListener(v -> onNormalCalcClick(v));
        } else if (tracker.equals("advance_diamond_count")) {
            diamondCountLayout.setVisibility(View.VISIBLE);
            diamondInput.setFocusable(true);
            countButton.setOnClickListener(v -> onAdvanceCalcClick(v));
        } else if (tracker.equals("spin")) {
            spinLayout.setVisibility(View.VISIBLE);
            if (spinLayout.getVisibility() == View.VISIBLE) {
                playButton.setOnClickListener(v -> onPlayClick(v));
            }
        } else if (tracker.equals("win_successfully")) {
            // The earned amount comes from the extra, and the total is reloaded from preferences.
            // addDiamonds has already committed that total before this screen was started, so it
            // includes the win.
            successLayout.setVisibility(View.VISIBLE);
            if (successLayout.getVisibility() == View.VISIBLE) {

                winBonusText.setText(String.valueOf(earnedAmount));
                totalBonusText.setText(String.valueOf(totalDiamonds));
                winDoneButton.setOnClickListener(v -> onWinDoneClick(v));
            }
        } else if (tracker.equals("Dialy_bonus")) {
            // Daily bonus: either a finished message, if today is already recorded, or a random
            // bonus with a collect button.
            dailyBonusLayout.setVisibility(View.VISIBLE);
            if (dailyBonusLayout.getVisibility() == View.VISIBLE) {

                // Formats with the default locale and time zone as a two-digit day, two-digit
                // month and four-digit year, which is 10 characters.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                currentDate = sdf.format(Calendar.getInstance().getTime());
                // The "date" preference concatenates every day a bonus was collected, and
                // contains() looks for today's string anywhere in it. A day already collected gets
                // the finished text and an OKAY button that leads back to the win menu.
                if (prefs.getString("date", "").contains(currentDate)) {

                    dailyBonusText.setText("Your Daily Bounus Finish Please Come back tomorrow");
                    collectBonusButton.setText("OKAY");
                    collectBonusButton.setOnClickListener(v -> onBonusFinishedClick(v));

                } else {
                    Random random = new Random();
                    // nextInt(15) returns 0 to 14, so the bonus is 65 to 79 diamonds; for example,
                    // a draw of 7 gives 72.
                    int bonus = random.nextInt(15);
                    bonus = bonus + 65;
                    String bonusText = String.valueOf(bonus) + " Diamonds";
                    dailyBonusText.setText(bonusText);
                    // Effectively final copy so the click lambda can capture the drawn amount.
                    final int finalBonus = bonus;

                    collectBonusButton.setOnClickListener(v -> {
                        // The first collection stores today's date alone. Later ones append it
                        // with no separator, so two collected days become one 20-character string,
                        // which the contains() check above still matches.
                        prefs = getSharedPreferences("intentData", Context.MODE_PRIVATE);
                        if (prefs.getString("date", "").isEmpty()) {

                            if (!currentDate.isEmpty()) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("date", currentDate);
                                editor.commit();
                            }
                        } else if (!prefs.getString("date", "").isEmpty()) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("date", prefs.getString("date", "") + currentDate);
                            editor.commit();

                        }

                        // The bonus is added to the total loaded at onCreate or onResume and
                        // committed before the win menu starts, so the new screen reads the
                        // updated total.
                        addDiamonds(finalBonus);
                        // Disabled so that a second tap, or one after coming back, can't collect again.
                        collectBonusButton.setEnabled(false);
                        // Starts a fresh win menu on top; this bonus screen is not finished and
                        // stays on the back stack.
                        startActivitySafely(ListActivity.this, new Intent(this, ListActivity.class).putExtra("tracker", "win"));

                        AdManager.loadInterstitialAd(ListActivity.this);
                    });
                }


            }
        } else if (tracker.equals("participate_now")) {
            Log.d("jlkjlkjlkj", "onCreate: " + tracker);
            // Shows today's date and a join button that only toasts and returns to the win menu;
            // no state is stored.
            participateLayout.setVisibility(View.VISIBLE);

            if (participateLayout.getVisibility() == View.VISIBLE) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                currentDate = sdf.format(Calendar.getInstance().getTime());
                dateText.setText("Date: " + currentDate);
                joinButton.setOnClickListener(v -> onParticipateJoinClick(v));

            }
        } else if (tracker.equals("lucky_draw")) {
            Log.d("jlkjlkjlkj", "onCreate: " + tracker);
            // The number card opens the 0 to 50 picker dialog. The join button toasts and returns
            // to the win menu without storing anything.
            luckyDrawLayout.setVisibility(View.VISIBLE);
            if (luckyDrawLayout.getVisibility() == View.VISIBLE) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                currentDate = sdf.format(Calendar.getInstance().getTime());

                selectNumberCard.setOnClickListener(v -> onSelectNumberClick(v));
                joinButton1.setOnClickListener(v -> onLuckyDrawJoinClick(v));


            }
        } else if (tracker.equals("participate_now")) {
            Log.d("jlkjlkjlkj", "onCreate: " + tracker);
            participateLayout.setVisibility(View.VISIBLE);

            if (participateLayout.getVisibility() == View.VISIBLE) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                currentDate = sdf.format(Calendar.getInstance().getTime());
                dateText.setText("Date: " + currentDate);
                joinButton.setOnClickListener(v -> onParticipateJoin2Click(v));

            }
        } else if (tracker.equals("withdrawal")) {
            // Both redeem buttons only toast the typed player id followed by "Id Not Found".
            // Neither reads nor changes the total.
            withdrawLayout.setVisibility(View.VISIBLE);

            playerIdInput1.setFocusable(true);
            playerIdInput2.setFocusable(true);

            if (withdrawLayout.getVisibility() == View.VISIBLE) {

                redeemButton1.setOnClickListener(v -> onRedeem1Click(v));
                redeemButton2.setOnClickListener(v -> onRedeem2Click(v));


            }
        } else if (tracker.equals("all_in_one")) {
            // Three entries lead to the guide, the win menu and diamond_count. The three diamond
            // options lead to the get_diamond details, the daily bonus and the spin screen.
            allInOneLayout.setVisibility(View.VISIBLE);

            if (allInOneLayout.getVisibility() == View.VISIBLE) {
                allButton1.setOnClickListener(v -> onAllInOneGuideClick(v));
                allButton2.setOnClickListener(v -> onAllInOneWinClick(v));
                allButton3.setOnClickListener(v -> onAllInOneDiamondCountClick(v));
                diamondOption1.setOnClickListener(v -> onGetDiamondOptionClick(v));
                diamondOption2.setOnClickListener(v -> onDailyBonusOptionClick(v));
                diamondOption3.setOnClickListener(v -> onSpinOptionClick(v));

            }
        }
    }

    @Override
    public void onResume() {
        // Reloads the total every time the activity comes back to the front. A win menu left on
        // the back stack therefore shows diamonds added by the screens opened from it.
        prefs = getSharedPreferences("intentData", Context.MODE_PRIVATE);
        if (prefs != null) {
            totalDiamonds = prefs.getInt("total", 0);
        } else {
            totalDiamonds = 0;
        }

        // On resume the win menu's listeners are replaced by the onResume handlers, which open
        // the same targets as the handlers set in onCreate.
        if (tracker.equals("win")) {
            winLayout.setVisibility(View.VISIBLE);
            if (winLayout.getVisibility() == View.VISIBLE) {
                totalDiamondText.setText(String.valueOf(totalDiamonds));
                winText1.setOnClickListener(v -> onResumeSpinClick(v));
                winText2.setOnClickListener(v -> onResumeDailyBonusClick(v));
                winText3.setOnClickListener(v -> onResumeParticipateNowClick(v));
                winText4.setOnClickListener(v -> onResumeLuckyDrawClick(v));
                winText5.setOnClickListener(v -> onResumeWithdrawalClick(v));
            }

        }
        super.onResume();
    }

    /**
     * Runs before onResume on every start. Every branch, including the final else, requests a
     * banner ad and a native ad with this activity, so the same two calls happen for any tracker.
     */
    @Override
    public void onStart() {
        if (tracker.equals("basic_diamond_count") ||
                tracker.equals("normal_diamond_count") ||
                tracker.equals("advance_diamond_count")) {
            AdManager.loadBannerAd(ListActivity.this);
            AdManager.loadNativeAd(ListActivity.this);
        } else if (tracker.equals("spin")) {
            AdManager.loadBannerAd(ListActivity.this);
            AdManager.loadNativeAd(ListActivity.this);

        } else if (tracker.equals("win_successfully")) {
            AdManager.loadBannerAd(ListActivity.this);
            AdManager.loadNativeAd(ListActivity.this);

        } else if (tracker.equals("Dialy_bonus")) {
            AdManager.loadBannerAd(ListActivity.this);
            AdManager.loadNativeAd(ListActivity.this);

        } else if (tracker.equals("participate_now")) {
            AdManager.loadBannerAd(ListActivity.this);
            AdManager.loadNativeAd(ListActivity.this);

        } else if (tracker.equals("lucky_draw")) {
            AdManager.loadBannerAd(ListActivity.this);
            AdManager.loadNativeAd(ListActivity.this);

        } else {
            AdManager.loadBannerAd(ListActivity.this);
            AdManager.loadNativeAd(ListActivity.this);
        }

        super.onStart();
    }

    /**
     * Sends the on-screen back image through onBackPressed, so it requests the same interstitial
     * and finishes the same way as the system back.
     */
    public void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * All four character handlers pass the same "character" extra, and which card was tapped is
     * not forwarded.
     */
    public void onHotGirlsCharacterClick(View v) {
        ActivityNavigator.startWithExtra(this, CommonActivity.class, "tracker", "character", this);
    }

    public void onHotMansCharacterClick(View v) {
        ActivityNavigator.startWithExtra(this, CommonActivity.class, "tracker", "character", this);
    }

    public void onPoliceCharacterClick(View v) {
        ActivityNavigator.startWithExtra(this, CommonActivity.class, "tracker", "character", this);
    }

    public void onTrendingCharacterClick(View v) {
        ActivityNavigator.startWithExtra(this, CommonActivity.class, "tracker", "character", this);
    }

    /**
     * Vehicle handlers likewise pass only "vehicle", whichever card was tapped.
     */
    public void onPoliceVehicleClick(View v) {
        ActivityNavigator.startWithExtra(this, CommonActivity.class, "tracker", "vehicle", this);
    }

    public void onMilitaryVehicleClick(View v) {
        ActivityNavigator.startWithExtra(this, CommonActivity.class, "tracker", "vehicle", this);
    }

    public void onTukTukVehicleClick(View v) {
        ActivityNavigator.startWithExtra(this, CommonActivity.class, "tracker", "vehicle", this);
    }

    public void onTrendingVehicleClick(View v) {
        ActivityNavigator.startWithExtra(this, CommonActivity.class, "tracker", "vehicle", this);
    }

    public void onPoliceWeaponsClick(View v) {
        ActivityNavigator.startWithExtra(this, CommonActivity.class, "tracker", "weapons", this);
    }

    /**
     * Unlike the other weapons handlers, this one starts CommonActivity directly and then requests
     * an interstitial.
     */
    public void onMilitaryWeaponsClick(View v) {
        startActivitySafely(this, new Intent(this, CommonActivity.class).putExtra("tracker", "weapons"));
        AdManager.loadInterstitialAd(this);
    }

    public void onFireWeaponsClick(View v) {
        ActivityNavigator.startWithExtra(this, CommonActivity.class, "tracker", "weapons", this);
    }

    public void onTrendingWeaponsClick(View v) {
        ActivityNavigator.startWithExtra(this, CommonActivity.class, "tracker", "weapons", this);
    }

    public void onDiamondGuideClick(View v) {
        // DiamondGuide is started with no extras.
        Intent intent = new Intent(this, DiamondGuide.class);
        startActivitySafely(this, intent);
        AdManager.loadInterstitialAd(this);
    }

    public void onDiamondCountClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "diamond_count", this);
    }

    /**
     * Win menu handlers attached in onCreate. The onResume variants below open the same trackers
     * and replace these on each resume.
     */
    public void onSpinClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "spin", this);
    }

    public void onDailyBonusClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "Dialy_bonus", this);
    }

    public void onParticipateNowClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "participate_now", this);
    }

    public void onLuckyDrawClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "lucky_draw", this);
    }

    public void onWithdrawalClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "withdrawal", this);
    }

    /**
     * The three diamond_count entries each open this activity on one calculator tracker.
     */
    public void onBasicDiamondCountClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "basic_diamond_count", this);
    }

    public void onNormalDiamondCountClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "normal_diamond_count", this);
    }

    public void onAdvanceDiamondCountClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "advance_diamond_count", this);
    }

    public void onBasicCalcClick(View v) {
        // Worked example: 10 shows 600.00. The product is int arithmetic, so inputs above 35791394
        // overflow and wrap.
        enteredValue = diamondInput.getText().toString();
        // An empty field, or text that is not an int, only shows a toast.
        if (enteredValue.isEmpty()) {
            Toast.makeText(ListActivity.this, "Enter Value", Toast.LENGTH_SHORT).show();
        } else {
            try {
                int result = Integer.parseInt(enteredValue);
                showDiamondDialog("if you are Advance member you will get " + result * 60 + ".00" + " ML Diamonds");
            } catch (NumberFormatException e) {
                Toast.makeText(ListActivity.this, "Enter Value", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Factor 35: an input of 4 shows 140.00. Int arithmetic wraps for inputs above 61356675.
     */
    public void onNormalCalcClick(View v) {

        enteredValue = diamondInput.getText().toString();
        if (enteredValue.isEmpty()) {

            Toast.makeText(ListActivity.this, "Enter Value", Toast.LENGTH_SHORT).show();
        } else {
            try {
                int result = Integer.parseInt(enteredValue);
                showDiamondDialog("if you play in ML Rank you will get 35.0ML Diamonds " + result * 35 + ".00" + " ML Diamonds");
            } catch (NumberFormatException e) {
                Toast.makeText(ListActivity.this, "Enter Value", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * result * 0.0125 is computed as a double, so it cannot wrap. For example, 800 prints as 10.0
     * with "Dollars" appended without a space, since Java prints doubles with at least one
     * decimal.
     */
    public void onAdvanceCalcClick(View v) {

        enteredValue = diamondInput.getText().toString();
        if (enteredValue.isEmpty()) {

            Toast.makeText(ListActivity.this, "Enter Value", Toast.LENGTH_SHORT).show();
        } else {
            try {
                int result = Integer.parseInt(enteredValue);
                showDiamondDialog("Buying This Much Diamonds will Cost: " + result * 0.0125 + "Dollars");
            } catch (NumberFormatException e) {
                Toast.makeText(ListActivity.this, "Enter Value", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Returns to a new win menu, which loads the total including the spin prize.
     */
    public void onWinDoneClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "win", this);
    }

    /**
     * OKAY on a day already collected returns to the win menu without changing any state.
     */
    public void onBonusFinishedClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "win", this);
    }

    /**
     * Only a toast and a new win menu; nothing about joining is stored.
     */
    public void onParticipateJoinClick(View v) {
        Toast.makeText(ListActivity.this, "Joined Successfully", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(ListActivity.this, ListActivity.class).putExtra("tracker", "win");
        startActivitySafely(ListActivity.this, intent);

        AdManager.loadInterstitialAd(ListActivity.this);
    }

    /**
     * Builds a new dialog on each tap with the numbers 0 to 50, which is 51 items. In a 7-column
     * grid that makes 7 full rows plus an 8th row holding 2 items. The adapter is also given the
     * dialog.
     */
    public void onSelectNumberClick(View view) {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.number_select);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        // Full screen width, with height following the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // A transparent window background lets the number_select layout's own background set the
        // dialog's look.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        // The platform dialog animation is used for opening and closing.
        windowAttributes.windowAnimations = android.R.style.Animation_Dialog;
        TextView PositiveActionBtn = dialog.findViewById(R.id.positiveAction);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerview);
        ArrayList<Integer> numbers = new ArrayList<>();
        for (int i = 0; i <= 50; i++) {
            numbers.add(i);
        }

        NumberAdapter adapter = new NumberAdapter(this, this, numbers, this, dialog);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        recyclerView.setAdapter(adapter);

        dialog.dismiss();
        dialog.show();

    }

    /**
     * Same effect as the participate join: a toast, a new win menu and an interstitial request.
     */
    public void onLuckyDrawJoinClick(View v) {
        Toast.makeText(ListActivity.this, "Joined Successfully", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(ListActivity.this, ListActivity.class).putExtra("tracker", "win");
        startActivitySafely(ListActivity.this, intent);

        AdManager.loadInterstitialAd(ListActivity.this);
    }

    public void onParticipateJoin2Click(View v) {
        Toast.makeText(ListActivity.this, "Joined Successfully", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(ListActivity.this, ListActivity.class).putExtra("tracker", "win");
        startActivitySafely(ListActivity.this, intent);

        AdManager.loadInterstitialAd(ListActivity.this);
    }

    /**
     * Shows the typed id with "Id Not Found" appended directly, so an empty field shows just that
     * text.
     */
    public void onRedeem1Click(View v) {
        Toast.makeText(ListActivity.this, playerIdInput1.getText().toString() + "Id Not Found", Toast.LENGTH_SHORT).show();

    }

    public void onRedeem2Click(View v) {
        Toast.makeText(ListActivity.this, playerIdInput2.getText().toString() + "Id Not Found", Toast.LENGTH_SHORT).show();

    }

    /**
     * The guide and get-diamond options open DetailsActivity with their own tracker values; the
     * rest reopen this activity.
     */
    public void onAllInOneGuideClick(View v) {
        ActivityNavigator.startWithExtra(this, DetailsActivity.class, "tracker", "all_in_one_guide", this);
    }

    public void onAllInOneWinClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "win", this);
    }

    public void onAllInOneDiamondCountClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "diamond_count", this);
    }

    public void onGetDiamondOptionClick(View v) {
        ActivityNavigator.startWithExtra(this, DetailsActivity.class, "tracker", "get_diamond", this);
    }

    public void onDailyBonusOptionClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "Dialy_bonus", this);
    }

    public void onSpinOptionClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "spin", this);
    }


    /**
     * The prize is picked before the animation starts, then the wheel rotates from 0 to index * 30
     * degrees over 5 seconds while slowing down. For example, index 4 turns 120 degrees and pays
     * spinValues[4], which is "350".
     */
    public void onPlayClick(View v) {
        // Disabled at once so a quick second tap cannot start another spin before onAnimationStart
        // runs.
        playButton.setEnabled(false);

        Random random = new Random();
        spinIndex = random.nextInt(spinValues.length);

        // each of the 12 wheel segments spans 30 degrees
        final float degree = spinIndex * 30f;
        final float startDegree = 0f;

        RotateAnimation rotateAnimation = new RotateAnimation(
                startDegree, degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The wheel keeps its final angle after the animation. The next spin starts again from 0,
        // so it visibly jumps back first.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                playButton.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Re-enabled on every outcome, so the player can spin again after a miss.
                playButton.setEnabled(true);

                try {
                    String resultString = spinValues[spinIndex];
                    int result = Integer.parseInt(resultString);

                    // The "00" segment gives 0: a toast only, with no total change and no
                    // navigation.
                    if (result == 0) {
                        Toast.makeText(ListActivity.this, "try again!", Toast.LENGTH_LONG).show();
                    } else {

                        // Commits the prize before starting win_successfully, which then reads the
                        // new total and gets the prize through the "earned" extra.
                        addDiamonds(result);


                        Intent intent = new Intent(ListActivity.this, ListActivity.class)
                                .putExtra("tracker", "win_successfully")
                                .putExtra("earned", result);
                        startActivitySafely(ListActivity.this, intent);

                        AdManager.loadInterstitialAd(ListActivity.this);
                        Log.d("dfdfwerwedvv43", "onAnimationEnd: " + result);

                    }
                } catch (NumberFormatException e) {
                    // A non-numeric entry in spinValues would land here and count as a miss.
                    Toast.makeText(ListActivity.this, "try again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        wheel.startAnimation(rotateAnimation);
    }

    public void onResumeSpinClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "spin", this);
    }

    public void onResumeDailyBonusClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "Dialy_bonus", this);
    }

    public void onResumeParticipateNowClick(View v) {
        // Starts the participate screen directly rather than through ActivityNavigator, unlike the
        // other resume handlers.
        Intent intent = new Intent(ListActivity.this, ListActivity.class).putExtra("tracker", "participate_now");
        startActivitySafely(ListActivity.this, intent);
    }

    public void onResumeLuckyDrawClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "lucky_draw", this);
    }

    public void onResumeWithdrawalClick(View v) {
        ActivityNavigator.startWithExtra(this, ListActivity.class, "tracker", "withdrawal", this);
    }


    /**
     * Shows msg in diamond_dialog. Taps outside do not close it; the positiveAction button
     * dismisses it.
     */
    public void showDiamondDialog(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.diamond_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.windowAnimations = android.R.style.Animation_Dialog;
        TextView details = dialog.findViewById(R.id.text_detail);
        details.setText(msg);
        TextView btn = dialog.findViewById(R.id.positiveAction);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * If the stored total is 0 or missing, earned alone is written and totalDiamonds is ignored;
     * an earned of 0 then writes nothing. Otherwise totalDiamonds + earned is written: with 300
     * stored and loaded and 72 earned, the new total is 372. commit() writes synchronously, so the
     * next screen's onCreate sees the value.
     */
    public void addDiamonds(int earned) {
        prefs = getSharedPreferences("intentData", Context.MODE_PRIVATE);
        if (prefs.getInt("total", 0) == 0) {
            if (earned != 0) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("total", earned);
                editor.commit();
            }
        } else {
            if (prefs.getInt("total", 0) != 0) {
                int newTotal = totalDiamonds + earned;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("total", newTotal);
                editor.commit();

            }
        }
    }

    /**
     * Static helper used for direct starts: it logs through Logger, returns without starting
     * anything when intent is null, and otherwise calls startActivity on the given activity.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        activity.startActivity(intent);
    }

}

/*
 * Shows the home screen of garment choices with an auto-cycling image slider, and sends each
 * choice through an ad before opening the Design activity. onViewCreated binds eight clickable
 * views to this fragment's onClick and starts loading one interstitial and one rewarded ad.
 * onClick first writes the chosen garment's six front and back drawable ids into NewHolder's
 * static fields. It then takes the t-shirt and long-sleeve choices through the interstitial, and
 * the other four through a confirm dialog and a rewarded ad. Design is started from the ad
 * callbacks, or at once when the interstitial isn't loaded, and each ad is reloaded after it
 * closes so the next tap has one ready.
 */
package com.fenrotia.magictshirt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

public class Dashboard extends Fragment implements View.OnClickListener {

    ImageView btnDesignTshirt, btnDesignLongsleeve;
    ImageView btnDesignSweater, btnDesignHoodie, btnDesignHoodieZipper, btnDesignTanktop;
    CardView cardTshirt, cardLongSleeve, cardSweater, cardHoodie, cardHoodieZipper, cardTanktop;

    /**
     * Only the rewarded ad callbacks touch this flag. It is reset to false just before the ad is
     * shown, set true when the reward is granted, and read when the ad closes to decide whether
     * Design opens.
     */
    public boolean isEarned = false;
    /**
     * Created once per view creation and reused: its own listener reloads it after each close.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Replaced by a fresh instance in prepareRewardAd after every close, so the dialog's click
     * handler reads the newest ad through this field.
     */
    private RewardedAd rewardedAd;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each id looked up below must exist in fragment_dashboard, or the setOnClickListener call
        // that follows it throws a NullPointerException.
        SliderView sliderView = getView().findViewById(R.id.imageSlider);

        // The two buttons and all six cards share this fragment as listener, and onClick tells
        // them apart by view id.
        btnDesignTshirt = getView().findViewById(R.id.btnTshirt);
        btnDesignTshirt.setOnClickListener(this);
        btnDesignLongsleeve = getView().findViewById(R.id.btnLongsleeve);
        btnDesignLongsleeve.setOnClickListener(this);

        cardTshirt = getView().findViewById(R.id.cardTshirt);
        cardTshirt.setOnClickListener(this);
        cardLongSleeve = getView().findViewById(R.id.cardLongSleeve);
        cardLongSleeve.setOnClickListener(this);
        cardSweater = getView().findViewById(R.id.cardSweater);
        cardSweater.setOnClickListener(this);
        cardHoodie = getView().findViewById(R.id.cardHoodie);
        cardHoodie.setOnClickListener(this);
        cardHoodieZipper = getView().findViewById(R.id.cardHoodieZipper);
        cardHoodieZipper.setOnClickListener(this);
        cardTanktop = getView().findViewById(R.id.cardTanktop);
        cardTanktop.setOnClickListener(this);

        // Both ads start loading now so one may be ready by the time a card is tapped; the show
        // methods check isLoaded instead of waiting.
        prepareInterstitial();
        prepareRewardAd();

        //set data in slider image
        final SliderAdapterExample adapter = new SliderAdapterExample(getActivity());
        sliderView.setSliderAdapter(adapter);

        sliderView.setIndicatorAnimation(IndicatorAnimations.WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);

        sliderView.setIndicatorSelectedColor(Color.rgb(0,128,255));
        sliderView.setIndicatorUnselectedColor(Color.WHITE);
        // Slides advance every six seconds once startAutoCycle below begins cycling.
        sliderView.setScrollTimeInSec(6);
        sliderView.setIndicatorGravity(Gravity.END | Gravity.BOTTOM);
        sliderView.startAutoCycle();
    }

    /**
     * Creates a new RewardedAd for the ad unit id in resources and starts loading it. A successful
     * load needs no action because showRewardAd checks isLoaded. A failed load only shows a
     * check-connection toast and leaves the ad unloaded until the next call.
     */
    private void prepareRewardAd(){
        rewardedAd = new RewardedAd(getActivity(),
                getResources().getString(R.string.admob_reward));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {

            @Override
            public void onRewardedAdLoaded() {

            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Toast.makeText(getActivity(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        };

        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedAd.loadAd(adRequest, adLoadCallback);
    }

    /**
     * Asks for consent in a dialog that back press and outside taps can't dismiss. Yes plays the
     * ad only if it has finished loading, and Design opens only after the ad closes with the
     * reward earned.
     */
    private void showRewardAd(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.you_must_watch_video));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (rewardedAd.isLoaded()) {
                            // Cleared before every showing so a reward from an earlier ad can't
                            // open Design for this one.
                            isEarned = false;
                            RewardedAdCallback adCallback = new RewardedAdCallback() {
                                @Override
                                public void onRewardedAdOpened() {
                                    // Ad opened.
                                }

                                @Override
                                public void onRewardedAdClosed() {
                                    // A new ad is requested for the next tap before deciding.
                                    // Design starts only if onUserEarnedReward ran, so closing
                                    // partway through a video leaves isEarned false and the user
                                    // on the dashboard.
                                    prepareRewardAd();
                                    if(isEarned) {
                                        startActivity(new Intent(getActivity(), Design.class));
                                    }
                                }

                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem reward) {
                                    // User earned reward.
                                    isEarned = true;
                                }

                                @Override
                                public void onRewardedAdFailedToShow(int errorCode) {
                                    // Only a toast: isEarned stays false and no new ad is
                                    // requested here.
                                    Toast.makeText(getActivity(), getResources().getString(R.string.failed_please_check), Toast.LENGTH_SHORT).show();
                                }
                            };
                            rewardedAd.show(getActivity(), adCallback);
                        } else {
                            // When the ad hasn't loaded, tapping yes only logs. The dialog closes,
                            // Design doesn't open, and the garment selection already written by
                            // onClick stays in NewHolder.
                            Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                        }
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling leaves the NewHolder fields set by onClick in place until the
                        // next selection overwrites them.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the interstitial for this view and starts its first load. It also installs the
     * listener that reloads the ad and opens Design after each close; showInterstitial relies on
     * that listener when the ad is loaded.
     */
    private void prepareInterstitial(){
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Reloading before starting Design puts a fresh ad on its way for when the user
                // comes back to pick again.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                startActivity(new Intent(getActivity(), Design.class));
            }
        });
    }

    /**
     * Either path ends in Design. A loaded ad opens it from onAdClosed, and an unloaded one opens
     * it at once, so a slow or failed load never blocks the t-shirt and long-sleeve choices.
     */
    private void showInterstitial(){
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }else{
            startActivity(new Intent(getActivity(), Design.class));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    /**
     * Each setInit method writes the same six NewHolder static fields (main, pattern and shadow
     * layers for front and back) with drawable ids for one garment. The last call before Design
     * starts wins.
     */
    private void setInitTshirt(){
        NewHolder.img_main_front = R.drawable.maindesign_tshirt;
        NewHolder.img_pattern_front = R.drawable.maindesign_tshirt_pattern;
        NewHolder.img_shadow_front = R.drawable.maindesign_tshirt_shadow;
        NewHolder.img_main_behind = R.drawable.maindesign_tshirt_back;
        NewHolder.img_pattern_behind = R.drawable.maindesign_tshirt_back_pattern;
        NewHolder.img_shadow_behind = R.drawable.maindesign_tshirt_back_shadow;
    }

    private void setInitLongSleeve(){
        NewHolder.img_main_front = R.drawable.maindesign_longsleeve;
        NewHolder.img_pattern_front = R.drawable.maindesign_longsleeve_pattern;
        NewHolder.img_shadow_front = R.drawable.maindesign_longsleeve_shadow;
        NewHolder.img_main_behind = R.drawable.maindesign_longsleeve_back;
        NewHolder.img_pattern_behind = R.drawable.maindesign_longsleeve_back_pattern;
        NewHolder.img_shadow_behind = R.drawable.maindesign_longsleeve_back_shadow;
    }

    private void setInitSweater(){
        NewHolder.img_main_front = R.drawable.maindesign_sweater;
        NewHolder.img_pattern_front = R.drawable.maindesign_sweater_pattern;
        NewHolder.img_shadow_front = R.drawable.maindesign_sweater_shadow;
        NewHolder.img_main_behind = R.drawable.maindesign_sweater_back;
        NewHolder.img_pattern_behind = R.drawable.maindesign_sweater_back_pattern;
        NewHolder.img_shadow_behind = R.drawable.maindesign_sweater_back_shadow;
    }

    private void setInitHoodie(){
        NewHolder.img_main_front = R.drawable.maindesign_hoodie;
        NewHolder.img_pattern_front = R.drawable.maindesign_hoodie_pattern;
        NewHolder.img_shadow_front = R.drawable.maindesign_hoodie_shadow;
        NewHolder.img_main_behind = R.drawable.maindesign_hoodie_back;
        NewHolder.img_pattern_behind = R.drawable.maindesign_hoodie_back_pattern;
        NewHolder.img_shadow_behind = R.drawable.maindesign_hoodie_back_shadow;
    }

    private void setInitHoodieZipper(){
        NewHolder.img_main_front = R.drawable.maindesign_hoodiezipper;
        NewHolder.img_pattern_front = R.drawable.maindesign_hoodiezipper_pattern;
        NewHolder.img_shadow_front = R.drawable.maindesign_hoodiezipper_shadow;
        NewHolder.img_main_behind = R.drawable.maindesign_hoodiezipper_back;
        NewHolder.img_pattern_behind = R.drawable.maindesign_hoodiezipper_back_pattern;
        NewHolder.img_shadow_behind = R.drawable.maindesign_hoodiezipper_back_shadow;
    }

    private void setInitTanktop(){
        NewHolder.img_main_front = R.drawable.maindesign_tanktop;
        NewHolder.img_pattern_front = R.drawable.maindesign_tanktop_pattern;
        NewHolder.img_shadow_front = R.drawable.maindesign_tanktop_shadow;
        NewHolder.img_main_behind = R.drawable.maindesign_tanktop_back;
        NewHolder.img_pattern_behind = R.drawable.maindesign_tanktop_back_pattern;
        NewHolder.img_shadow_behind = R.drawable.maindesign_tanktop_back_shadow;
    }

    /**
     * Each of the two button ids and six card ids maps to a setter plus an ad path. The setter
     * must run first because showInterstitial may start Design immediately. Any other id matches
     * no case and does nothing.
     */
    @Override
    public void onClick(View item) {
        switch (item.getId()){
            case R.id.btnTshirt: setInitTshirt(); showInterstitial(); break;
            case R.id.btnLongsleeve: setInitLongSleeve(); showInterstitial(); break;

            case R.id.cardTshirt: setInitTshirt(); showInterstitial(); break;
            case R.id.cardLongSleeve: setInitLongSleeve(); showInterstitial(); break;
            // Sweater, hoodie, zip hoodie and tank top go through the rewarded-ad consent dialog,
            // and the selection is written even if the user then says no.
            case R.id.cardSweater: setInitSweater(); showRewardAd(); break;
            case R.id.cardHoodie: setInitHoodie(); showRewardAd(); break;
            case R.id.cardHoodieZipper: setInitHoodieZipper(); showRewardAd(); break;
            case R.id.cardTanktop: setInitTanktop(); showRewardAd(); break;
        }
    }

}

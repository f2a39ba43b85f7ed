/*
 * Lets the user pick one of six garment types and opens the Design screen behind an ad. A click
 * writes that garment's front and back drawable ids into static fields of NewHolder, then shows
 * either an interstitial (t-shirt, long sleeve) or a rewarded ad behind a confirm dialog (sweater,
 * hoodie, zipper hoodie, tank top). Both ads are requested when the view is created and requested
 * again after each close. Design is started from the ad paths, not directly by the click.
 */
package com.fenrotia.magictshirt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class CategoryTshirt extends Fragment implements View.OnClickListener {
    FrameLayout btnDesignTshirt;
    FrameLayout btnDesignLongsleeve;
    FrameLayout btnDesignSweater;
    FrameLayout btnDesignHoodie;
    FrameLayout btnDesignHoodieZipper;
    FrameLayout btnDesignTanktop;
    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;
    /**
     * Set by the rewarded ad's reward callback and read when that ad closes; it is cleared before
     * every show so a reward from an earlier viewing cannot open Design.
     */
    public boolean isEarned = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_tshirt, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every frame shares this fragment as its listener; onClick tells them apart by view id.
        btnDesignTshirt = getView().findViewById(R.id.frmTshirt);
        btnDesignTshirt.setOnClickListener(this);

        btnDesignLongsleeve = getView().findViewById(R.id.frmLongsleeve);
        btnDesignLongsleeve.setOnClickListener(this);

        btnDesignSweater = getView().findViewById(R.id.frmSweater);
        btnDesignSweater.setOnClickListener(this);

        btnDesignHoodie = getView().findViewById(R.id.frmHoodie);
        btnDesignHoodie.setOnClickListener(this);

        btnDesignHoodieZipper = getView().findViewById(R.id.frmHoodieZipper);
        btnDesignHoodieZipper.setOnClickListener(this);

        btnDesignTanktop = getView().findViewById(R.id.frmTanktop);
        btnDesignTanktop.setOnClickListener(this);

        // Loading starts here so an ad may already be ready by the first click; the show methods
        // only check whether it has loaded.
        prepareInterstitial();
        prepareRewardAd();
    }

    private void prepareRewardAd() {
        // A new RewardedAd replaces the field on each call, because the close callback calls this
        // again to get an ad for the next click.
        this.rewardedAd = new RewardedAd(getActivity(),
                getResources().getString(R.string.admob_reward));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // On failure the user only sees a toast; the field keeps the unloaded ad, so a
                // later yes in the dialog just logs and opens nothing.
                Toast.makeText(getActivity(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                // Ad failed to load.
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    private void showRewardAd() {
        // The dialog cannot be dismissed by tapping outside it, only by choosing yes or no.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.you_must_watch_video));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If the ad has not loaded yet, the dialog closes after the log and Design is not
                // opened; the user has to click the garment again.
                if (rewardedAd.isLoaded()) {
                    isEarned = false;
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            prepareRewardAd();
                            // The new ad is requested before this check, so reloading happens
                            // whether or not the reward was earned; Design opens only when
                            // onUserEarnedReward ran during this viewing.
                            if (isEarned)
                                startActivity(new Intent(getActivity(), Design.class));
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem reward) {
                            isEarned = true;
                            // User earned reward.
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            // A show failure leaves isEarned false, so nothing is opened.
                            Toast.makeText(getActivity(), getResources().getString(R.string.failed_please_check), Toast.LENGTH_SHORT).show();
                            // Ad failed to display.
                        }
                    };
                    rewardedAd.show(getActivity(), adCallback);
                } else {
                    Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void prepareInterstitial() {
        mInterstitialAd = new InterstitialAd(this.getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        // The listener is attached after loadAd is called; it only has to be in place before the
        // ad is shown and closed.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next interstitial before leaving, then opens Design once the
                // current ad is dismissed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                startActivity(new Intent(getActivity(), Design.class));
            }
        });
    }

    private void showInterstitial() {
        // When no interstitial is ready Design opens right away; otherwise it is opened from
        // onAdClosed after the user dismisses the ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startActivity(new Intent(getActivity(), Design.class));
        }
    }

    private void setInitTshirt() {
        // Each setInit method fills the same six NewHolder fields, the main, pattern and shadow
        // layers for front and back, so the last garment clicked overwrites the previous choice.
        NewHolder.img_main_front = R.drawable.maindesign_tshirt;
        NewHolder.img_pattern_front = R.drawable.maindesign_tshirt_pattern;
        NewHolder.img_shadow_front = R.drawable.maindesign_tshirt_shadow;
        NewHolder.img_main_behind = R.drawable.maindesign_tshirt_back;
        NewHolder.img_pattern_behind = R.drawable.maindesign_tshirt_back_pattern;
        NewHolder.img_shadow_behind = R.drawable.maindesign_tshirt_back_shadow;
    }

    private void setInitLongSleeve() {
        NewHolder.img_main_front = R.drawable.maindesign_longsleeve;
        NewHolder.img_pattern_front = R.drawable.maindesign_longsleeve_pattern;
        NewHolder.img_shadow_front = R.drawable.maindesign_longsleeve_shadow;
        NewHolder.img_main_behind = R.drawable.maindesign_longsleeve_back;
        NewHolder.img_pattern_behind = R.drawable.maindesign_longsleeve_back_pattern;
        NewHolder.img_shadow_behind = R.drawable.maindesign_longsleeve_back_shadow;
    }

    private void setInitSweater() {
        NewHolder.img_main_front = R.drawable.maindesign_sweater;
        NewHolder.img_pattern_front = R.drawable.maindesign_sweater_pattern;
        NewHolder.img_shadow_front = R.drawable.maindesign_sweater_shadow;
        NewHolder.img_main_behind = R.drawable.maindesign_sweater_back;
        NewHolder.img_pattern_behind = R.drawable.maindesign_sweater_back_pattern;
        NewHolder.img_shadow_behind = R.drawable.maindesign_sweater_back_shadow;
    }

    private void setInitHoodie() {
        NewHolder.img_main_front = R.drawable.maindesign_hoodie;
        NewHolder.img_pattern_front = R.drawable.maindesign_hoodie_pattern;
        NewHolder.img_shadow_front = R.drawable.maindesign_hoodie_shadow;
        NewHolder.img_main_behind = R.drawable.maindesign_hoodie_back;
        NewHolder.img_pattern_behind = R.drawable.maindesign_hoodie_back_pattern;
        NewHolder.img_shadow_behind = R.drawable.maindesign_hoodie_back_shadow;
    }

    private void setInitHoodieZipper() {
        NewHolder.img_main_front = R.drawable.maindesign_hoodiezipper;
        NewHolder.img_pattern_front = R.drawable.maindesign_hoodiezipper_pattern;
        NewHolder.img_shadow_front = R.drawable.maindesign_hoodiezipper_shadow;
        NewHolder.img_main_behind = R.drawable.maindesign_hoodiezipper_back;
        NewHolder.img_pattern_behind = R.drawable.maindesign_hoodiezipper_back_pattern;
        NewHolder.img_shadow_behind = R.drawable.maindesign_hoodiezipper_back_shadow;
    }

    private void setInitTanktop() {
        NewHolder.img_main_front = R.drawable.maindesign_tanktop;
        NewHolder.img_pattern_front = R.drawable.maindesign_tanktop_pattern;
        NewHolder.img_shadow_front = R.drawable.maindesign_tanktop_shadow;
        NewHolder.img_main_behind = R.drawable.maindesign_tanktop_back;
        NewHolder.img_pattern_behind = R.drawable.maindesign_tanktop_back_pattern;
        NewHolder.img_shadow_behind = R.drawable.maindesign_tanktop_back_shadow;
    }

    @Override
    public void onClick(View v) {
        // The holder fields are written before any ad is shown, so the choice is already in place
        // whichever ad callback later starts Design.
        switch (v.getId()) {
            case R.id.frmTshirt:
                setInitTshirt();
                showInterstitial();
                break;
            case R.id.frmLongsleeve:
                setInitLongSleeve();
                showInterstitial();
                break;
            case R.id.frmSweater:
                setInitSweater();
                showRewardAd();
                break;
            case R.id.frmHoodie:
                setInitHoodie();
                showRewardAd();
                break;
            case R.id.frmHoodieZipper:
                setInitHoodieZipper();
                showRewardAd();
                break;
            case R.id.frmTanktop:
                setInitTanktop();
                showRewardAd();
                break;
            default:
                break;
        }
    }
}

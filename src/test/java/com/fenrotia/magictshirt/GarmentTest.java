/*
 * Robolectric tests of choosing a garment on the home screen or the categories tab. Free garments
 * start Design straight away. Rewarded garments first show a dialog asking the user to watch a
 * video, and only the positive answer can start Design. Each test checks the next started activity
 * and the drawable ids that the choice leaves in NewHolder. Further cases cover a missing network
 * and a rewarded ad that cannot be shown.
 */
package com.fenrotia.magictshirt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GarmentTest extends AppTest {

    private static void assertDesignOpened(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so each check sees only starts
        // made since the previous check.
        assertEquals(Design.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freeGarmentsOpenDesignAfterTheInterstitial() {
        MainActivity main = startApp();
        // The long-sleeve card must set both the front and back drawables, checked here on the
        // front main image and the back shadow.
        click(main, R.id.cardLongSleeve);
        assertDesignOpened(main);
        assertEquals(R.drawable.maindesign_longsleeve, NewHolder.img_main_front);
        assertEquals(R.drawable.maindesign_longsleeve_back_shadow, NewHolder.img_shadow_behind);

        // The categories tab replaces the home fragment, so its garment frames can be clicked.
        click(main, R.id.tabCategories);
        click(main, R.id.frmTshirt);
        assertDesignOpened(main);
        assertEquals(R.drawable.maindesign_tshirt, NewHolder.img_main_front);
        assertEquals(R.drawable.maindesign_tshirt_pattern, NewHolder.img_pattern_front);
        assertEquals(R.drawable.maindesign_tshirt_back, NewHolder.img_main_behind);
    }

    private static AlertDialog askedToWatch(MainActivity main, int garment) {
        click(main, garment);
        // The latest dialog must carry the watch-video message, which identifies it as the
        // rewarded prompt.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.you_must_watch_video), shadowOf(dialog).getMessage());
        return dialog;
    }

    @Test
    public void rewardedGarmentOpensDesignOnlyAfterYes() {
        MainActivity main = startApp();
        AlertDialog dialog = askedToWatch(main, R.id.cardHoodie);
        // No closes the dialog and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Yes on the same garment then starts Design with the hoodie drawables.
        askedToWatch(main, R.id.cardHoodie).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertDesignOpened(main);
        assertEquals(R.drawable.maindesign_hoodie, NewHolder.img_main_front);

        click(main, R.id.tabCategories);
        askedToWatch(main, R.id.frmTanktop).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertDesignOpened(main);
        assertEquals(R.drawable.maindesign_tanktop_back_pattern, NewHolder.img_pattern_behind);
    }

    @Test
    public void withoutNetworkAdsFailAndFreeGarmentsOpenAtOnce() {
        // With no active network set before the app starts, startup must show the connection
        // toast.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = startApp();
        assertEquals(main.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());

        // Offline, accepting the rewarded prompt starts nothing, but a free garment still opens
        // Design at once.
        askedToWatch(main, R.id.cardSweater).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main, R.id.btnTshirt);
        assertDesignOpened(main);
    }

    @Test
    public void rewardedAdThatCannotShowGivesItsToast() {
        MainActivity main = startApp();
        AlertDialog dialog = askedToWatch(main, R.id.cardHoodieZipper);
        // With the activity already finished, yes must show the failure toast and start nothing.
        main.finish();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(main.getString(R.string.failed_please_check), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

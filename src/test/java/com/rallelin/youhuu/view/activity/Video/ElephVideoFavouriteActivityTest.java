package com.rallelin.youhuu.view.activity.Video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.DownloadHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Favourites: the heart tapped on the player puts its video in the child's favourites train, which plays it again. */
@RunWith(RobolectricTestRunner.class)
public class ElephVideoFavouriteActivityTest {

    @Test
    public void aHeartedVideoIsAFavourite() throws Exception {
        AppRun.childHome("Nila");
        Activity player = AppRun.playFromTrain();
        AppRun.settle(5000);
        player.findViewById(R.id.exp_fav_icon).performClick();
        AppRun.settle(2000);
        while (AppRun.nextStarted(player) != null) {
            // the screens the player went on to (its video's question) are not followed here
        }

        Activity favourites = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ElephVideoFavouriteActivity.class).putExtra("from", "category"));
        AppRun.settle(4000);
        RecyclerView list = favourites.findViewById(R.id.video_list_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        View wagon = AppRun.row(list, 1);
        wagon.findViewById(R.id.imageview_thumbnail).performClick();
        Intent play = AppRun.nextStarted(favourites);
        assertEquals(SproutVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra("video_server_id"));

        // on the free plan, a download leads to the plans
        wagon.findViewById(R.id.download_icon).performClick();
        Intent plans = AppRun.nextStarted(favourites);
        assertEquals(SubscriptionActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("favourite", plans.getStringExtra("from"));
    }

    @Test
    public void twoWagonsTappedQuicklyDownloadBothVideos() throws Exception {
        AppRun.signedIn("Tara");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // Cat and Dog (1) and Jungle Friends (2) are the child's favourites; the parent turned downloads on
        AppRun.watched("is_explicit_fav", "1", "2");
        prefs.saveStringData(AppConstants.DOWNLOAD_SWITCH, "true");
        Activity favourites = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ElephVideoFavouriteActivity.class));
        AppRun.settle(4000);
        RecyclerView list = favourites.findViewById(R.id.video_list_recyclerview);
        View first = AppRun.row(list, 1).findViewById(R.id.download_icon);
        View second = AppRun.row(list, 2).findViewById(R.id.download_icon);
        // the second wagon is tapped before the first one's download address has come
        first.performClick();
        second.performClick();
        AppRun.settle(3000);
        assertEquals(-1, DownloadHelper.checkForDownload("v1"));
        assertEquals(-1, DownloadHelper.checkForDownload("v2"));
    }

    @Test
    public void closingTheFavouritesStopsTheEnginesBubbles() throws Exception {
        AppRun.childHome("Nila");
        AppRun.watched("is_explicit_fav", "1");
        AppRun.device();
        ActivityController<ElephVideoFavouriteActivity> favourites = Robolectric.buildActivity(ElephVideoFavouriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElephVideoFavouriteActivity.class).putExtra("from", "category")).setup();
        AppRun.settle(0); // the favourite arrives: the engine leads the train, its bubbles still to come
        RecyclerView list = favourites.get().findViewById(R.id.video_list_recyclerview);
        ViewGroup engine = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout1);

        // the child leaves the favourites at once: the engine sends out no bubbles afterwards
        favourites.pause().stop().destroy();
        AppRun.settle(8000);
        assertEquals(0, engine.getChildCount());
    }
}

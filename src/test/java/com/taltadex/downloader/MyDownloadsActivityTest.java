/*
 * Tests the downloads screen against two empty files that setUp makes in the app's download
 * folder: a video (.mp4) and an audio file (.m4a). One test checks that each page of the pager
 * lists one file and that tab clicks and pager moves shift the black highlight. The same test
 * checks that tapping a video opens the local player, whose close control appears only once the
 * video is prepared. The other two tests check the delete control. With storage permission, and
 * after confirmation, it removes both files and reopens the screen after RELOAD_DELAY. Without
 * that permission it only shows a toast and requests the permission.
 */
package com.taltadex.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadsActivityTest {

    private File video;
    private File audio;

    @Before
    public void setUp() throws Exception {
        video = new File(AppUtility.getDownloadLocation(), "Mountain Lakeyoutube.mp4");
        audio = new File(AppUtility.getDownloadLocation(), "Mountain Lakeyoutube.m4a");
        // createNewFile returns false for a file that already exists, so this also requires that
        // neither name is present before the test.
        assertTrue(video.createNewFile() && audio.createNewFile());
    }

    /**
     * Finds the pager fragment whose video argument matches; its root view is the ListView, and an
     * AssertionError results if no page matches.
     */
    private static ListView page(MyDownloadsActivity activity, boolean videoPage) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getBoolean("video") == videoPage) {
                return (ListView) fragment.getView();
            }
        }
        throw new AssertionError("no page");
    }

    @Test
    public void tabsListVideoAndAudioFilesAndATapPlaysOne() {
        MyDownloadsActivity activity = Robolectric.buildActivity(MyDownloadsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        SlidingTabLayout tabs = activity.findViewById(R.id.tabs);
        ListView videos = page(activity, true);
        ListView audios = page(activity, false);
        assertEquals(1, videos.getCount());
        assertEquals(video.getName(), videos.getItemAtPosition(0));
        assertEquals(1, audios.getCount());
        assertEquals(audio.getName(), audios.getItemAtPosition(0));

        // Clicking the second tab must select page 1 and paint that tab black; moving the pager
        // back to 0 repaints tab 0 black and makes tab 1 transparent.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.BLACK, ((ColorDrawable) tabs.getChildAt(1).getBackground()).getColor());
        pager.setCurrentItem(0);
        assertEquals(Color.BLACK, ((ColorDrawable) tabs.getChildAt(0).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) tabs.getChildAt(1).getBackground()).getColor());

        // A tap on row 0 must start the player with the file's URI as url and the row's position
        // as pos.
        videos.performItemClick(null, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayLocalActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Uri.fromFile(video).toString(), play.getStringExtra("url"));
        assertEquals(0, play.getIntExtra("pos", -1));

        PlayLocalActivity player = Robolectric.buildActivity(PlayLocalActivity.class, play).setup().get();
        VideoView videoView = player.findViewById(R.id.videoView1);
        assertEquals(Uri.fromFile(video).toString(), shadowOf(videoView).getVideoURIString());
        // Playback is started at once, while the close control stays hidden until preparation.
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
        assertEquals(View.GONE, player.findViewById(R.id.cross).getVisibility());
        // Robolectric never prepares media itself, so the test calls the listener that the player
        // registered.
        shadowOf(videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        View cross = player.findViewById(R.id.cross);
        assertEquals(View.VISIBLE, cross.getVisibility());
        cross.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void deleteRemovesEveryFileAndReopensTheScreen() {
        // With this permission granted, the delete control deletes after the dialog instead of
        // asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyDownloadsActivity activity = Robolectric.buildActivity(MyDownloadsActivity.class).setup().get();
        View delete = activity.findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the confirmation so the deletion has happened before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(video.exists() || audio.exists());
        // Moves the looper clock forward by RELOAD_DELAY so the delayed restart of the screen
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(MyDownloadsActivity.RELOAD_DELAY, TimeUnit.MILLISECONDS);
        assertEquals(MyDownloadsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        MyDownloadsActivity reopened = Robolectric.buildActivity(MyDownloadsActivity.class).setup().get();
        // With both files gone, the reopened screen hides the delete control.
        assertEquals(View.GONE, reopened.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void deleteWithoutStoragePermissionAsksForIt() {
        MyDownloadsActivity activity = Robolectric.buildActivity(MyDownloadsActivity.class).setup().get();
        activity.findViewById(R.id.delete).performClick();
        // Without the permission nothing is deleted; the screen shows this exact toast and
        // requests WRITE_EXTERNAL_STORAGE.
        assertEquals("Please grant storage permission and retry to deleted this data", ShadowToast.getTextOfLatestToast());
        assertTrue(video.exists());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}

/*
 * Opens the help screen and waits until its list holds the three steps from the server. It then
 * lays the list out so that rows exist, and checks the first step's text. It also checks that the
 * row's image becomes the server's 64 px wide PNG. Last, it checks that the back control finishes
 * the activity.
 */
package com.taltadex.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void listsTheServersHelpStepsAndBackClosesIt() throws Exception {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.helprecyclerView);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Without an explicit measure and layout the RecyclerView creates no child views, and
        // getChildAt(0) would have nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        TextView first = list.getChildAt(0).findViewById(R.id.helpTv);
        assertEquals("Copy the link of a video.", first.getText().toString());
        // The step image comes from the server: a 64 px wide PNG, unlike the layout's placeholder.
        final ImageView image = list.getChildAt(0).findViewById(R.id.img);
        TestServer.waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 64);

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}

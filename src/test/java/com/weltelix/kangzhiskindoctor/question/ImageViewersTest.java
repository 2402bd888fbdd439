/*
 * Checks the two picture viewers. The multi-picture pager is built from an imagepaths string of
 * img tags, turns each relative src into a page loaded from the server, and closes after two taps.
 * The single viewer shows either a local file given by path or a picture given by httpURL.
 */
package com.weltelix.kangzhiskindoctor.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltelix.kangzhiskindoctor.activity.ImageScanActivity;
import com.weltelix.kangzhiskindoctor.activity.ImageScanMultipleActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The picture viewers that the question screens open. */
public class ImageViewersTest extends QuestionTestCase {

    @Test
    public void theQuestionsPicturesPageAndTwoTapsClose() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageScanMultipleActivity.class)
                .putExtra("imagepaths", "<img src=question/skin1.png><img src=question/skin2.png>");
        ImageScanMultipleActivity viewer = launch(ImageScanMultipleActivity.class, intent);
        ViewGroup root = (ViewGroup) viewer.findViewById(android.R.id.content);
        // The viewer's pager has no id, so it is found as the first child of the layout root under
        // android.R.id.content.
        ViewPager pager = (ViewPager) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // Moving to the second page makes the pager hold both pages, so child 0 is the first
        // picture once its drawable has loaded.
        pager.setCurrentItem(1);
        waitUntil(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        View page = pager.getChildAt(0);
        // Each page's tag holds the full address, formed by putting the server base in front of
        // the relative src.
        assertTrue(String.valueOf(page.getTag()).startsWith("http://www.clinic.example/question/skin"));
        page.performClick();
        // A single tap does not close the viewer; the second tap does.
        page.performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aSinglePictureShowsFromAFileOrTheNetwork() throws Exception {
        Intent local = new Intent(RuntimeEnvironment.getApplication(), ImageScanActivity.class)
                .putExtra("path", photo("own.png").getAbsolutePath());
        // The local file is decoded when the activity launches, so its drawable is checked at
        // once, while the network case must be waited for.
        assertNotNull(shown(launch(ImageScanActivity.class, local)).getDrawable());

        Intent remote = new Intent(RuntimeEnvironment.getApplication(), ImageScanActivity.class)
                .putExtra("httpURL", "http://www.images.example/question/skin2.png");
        ImageScanActivity viewer = launch(ImageScanActivity.class, remote);
        waitUntil(() -> shown(viewer).getDrawable() != null);
    }

    private static ImageView shown(ImageScanActivity viewer) {
        // The single viewer's content view is the ImageView itself.
        return (ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
    }
}

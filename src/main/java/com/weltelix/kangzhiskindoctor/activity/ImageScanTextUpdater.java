/*
 * Runnable posted to the UI thread by ImageScanImageGetter.onImageLoaded, rendering the getter's
 * html into its textView once more.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.text.Html;

final class ImageScanTextUpdater implements Runnable
{

    ImageScanTextUpdater(ImageScanImageGetter htmlimagegetter3)
    {
        owner = htmlimagegetter3;
    }

    @Override
    public final void run()
    {
        // Parses the whole HTML again, so every image goes back through getDrawable and is read
        // from the cache where saved.
        owner.textView.setText(Html.fromHtml(owner.html, owner, null));
    }

    final ImageScanImageGetter owner;
}

/*
 * Runnable that re-renders the getter's HTML, held in its imageUrl field, into its text view,
 * passing the getter again so images are re-fetched.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.text.Html;

final class HtmlTextUpdater implements Runnable
{
  final ArticleImageGetter holder;

  HtmlTextUpdater(ArticleImageGetter imageGetter)
  {
    this.holder = imageGetter;
  }

  @Override
  public final void run()
  {
    this.holder.textView.setText(Html.fromHtml(this.holder.imageUrl, this.holder, null));
  }
}

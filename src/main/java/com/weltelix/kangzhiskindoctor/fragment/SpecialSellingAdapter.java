/*
 * Binds the selling fragment's saleList to list rows. Each row is inflated once and then reused,
 * with its SpecialSellingViewHolder kept in the view tag. Each bind loads the sale image through
 * the fragment's dataCenter and registers a layout listener that adjusts the image height. It then
 * fills the prices, labels and name from the SaleItem at that position.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.model.SaleItem;
import com.kangzhikj.kangzhiskindoctor.R;

final class SpecialSellingAdapter extends BaseAdapter {
    final SpecialSellingFragment fragment;

    SpecialSellingAdapter(SpecialSellingFragment sellingFragment) {
        super();
        this.fragment = sellingFragment;
    }

    @Override
    public final int getCount() {
        return this.fragment.saleList.size();
    }

    @Override
    public final Object getItem(int i) {
        // This returns the sale's id rather than the SaleItem, so callers of getItem receive the
        // id directly.
        return ((SaleItem) this.fragment.saleList.get(i)).id;
    }

    @Override
    public final long getItemId(int i) {
        // Row ids are simply the positions.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        SpecialSellingViewHolder sellingViewHolder;
        // A reused row already carries its holder in the tag set below, so its views are not
        // looked up again.
        if (view != null) {
            sellingViewHolder = (SpecialSellingViewHolder) view.getTag();
        } else {
            sellingViewHolder = new SpecialSellingViewHolder(this);
            view = View.inflate(this.fragment.getActivity(), R.layout.special_selling_item, null);
            sellingViewHolder.image = (ImageView) view.findViewById(R.id.special_selling_imageview);
            sellingViewHolder.shopPrice = (TextView) view.findViewById(R.id.special_selling_shop_price_textview);
            sellingViewHolder.marketPrice = (TextView) view.findViewById(R.id.special_selling_market_price_textview);
            // strike through the market price
            sellingViewHolder.marketPrice.getPaint().setFlags(16);
            sellingViewHolder.bookingLabel = (TextView) view.findViewById(R.id.special_selling_book_textview);
            sellingViewHolder.caseLabel = (TextView) view.findViewById(R.id.special_selling_case_textview);
            sellingViewHolder.name = (TextView) view.findViewById(R.id.special_selling_name_textview);
            view.setTag(sellingViewHolder);
        }
        SaleItem item = (SaleItem) this.fragment.saleList.get(i);
        // The image's tag is set to the current item's image address before loading, so on a
        // reused row the tag always reflects the latest item.
        sellingViewHolder.image.setTag(item.saleImg);
        this.fragment.dataCenter.display(sellingViewHolder.image, item.saleImg, false);
        ViewTreeObserver viewTreeObserver = sellingViewHolder.image.getViewTreeObserver();
        // A new global layout listener is added on every bind. It receives the holder and this
        // same observer, which lets the adjuster reach the image it should resize.
        viewTreeObserver.addOnGlobalLayoutListener(new SpecialSellingImageHeightAdjuster(this, sellingViewHolder, viewTreeObserver));
        // Prices are shown with a ￥ prefix, so a shopPrice of 128 appears as ￥128. The market
        // price is built the same way.
        sellingViewHolder.shopPrice.setText(new StringBuilder("￥")
                .append(item.shopPrice).toString());
        sellingViewHolder.marketPrice.setText(new StringBuilder("￥")
                .append(item.marketPrice).toString());
        sellingViewHolder.bookingLabel.setText("预订 40");
        // The case label adds postsNum after its prefix, so 5 posts appear as "案例 5".
        sellingViewHolder.caseLabel.setText(new StringBuilder("案例 ")
                .append(item.postsNum).toString());
        sellingViewHolder.name.setText(item.name);
        return view;
    }
}

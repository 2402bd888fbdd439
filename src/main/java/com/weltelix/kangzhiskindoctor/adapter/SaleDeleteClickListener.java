/*
 * Handles a tap on a sale row's delete control: it stores the row's SkinInfo and its getTitle
 * value on the SaleRegistrationAdapter, then runs a RequestTask named delSaleRegistration with
 * that adapter's URL and body, passing the adapter as listener.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.view.View;

import com.weltelix.kangzhiskindoctor.model.SkinInfo;
import com.weltelix.kangzhiskindoctor.task.RequestTask;

final class SaleDeleteClickListener implements View.OnClickListener {
	
	final SaleRegistrationAdapter adapter;
	private final SkinInfo sale;
	
	SaleDeleteClickListener(final SaleRegistrationAdapter saleRegistrationAdapter, final SkinInfo saleInfo) {
		super();
		this.adapter = saleRegistrationAdapter;
		this.sale = saleInfo;
	}

	@Override
	public void onClick(View v) {
		// Both fields must be set before getRequestBody is called, because the request body reads
		// saleId.
		adapter.saleId = sale.getTitle();
		adapter.selectedSale=sale;
		RequestTask t=new RequestTask(adapter,"delSaleRegistration");
		t.execute(new String[]{adapter.getSubtitle(),adapter.getRequestBody()+""});
			
	}

}

/*
 * Binds the fragment's doctorList to doctor rows. Each row's views are found once and kept in a
 * DoctorViewHolder stored as the view's tag, then refilled from a Contact whenever the row is
 * shown. The head image is loaded through the shared AsyncImageLoader or replaced by a bundled
 * icon.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.model.Contact;

final class DoctorListAdapter extends BaseAdapter {
	final SkinBeautyDoctorFragment fragment;
	AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();

	
	private DoctorListAdapter(SkinBeautyDoctorFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	DoctorListAdapter(SkinBeautyDoctorFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public int getCount() {
		return fragment.doctorList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.doctorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorViewHolder holder;
		// A recycled row already carries its holder as its tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView != null) {
			holder = (DoctorViewHolder) convertView.getTag();
		} else {
			holder = new DoctorViewHolder(this);
			convertView = View.inflate(fragment.activity, R.layout.doctors_list, null);
			holder.headImage = (ImageView) convertView.findViewById(R.id.iv_doctor_headview);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_doc_name);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_cishu);
			holder.specialtyView = (TextView) convertView.findViewById(R.id.tv_specialty);
			holder.officeView = (TextView) convertView.findViewById(R.id.tv_office);
			holder.levelView = (TextView) convertView.findViewById(R.id.tv_hospital_level);
			holder.jobsView = (TextView) convertView.findViewById(R.id.doctor_jobs);
			convertView.setTag(holder);
		}
		Contact contact = (Contact) fragment.doctorList.get(position);
		holder.nameView.setText(contact.getAddress());// 名字
		holder.officeView.setText("皮肤美容科");
		holder.countView.setText("问答" + contact.getCity() + "次");
		holder.specialtyView.setText(contact.getCompany());
		holder.levelView.setText(contact.getDepartment());
		holder.jobsView.setText(contact.getRemark());
		// A blank or whitespace-only email falls back to the bundled icon; otherwise the email is
		// used as the image address. The tag is set in both branches, so it always matches the row
		// now bound.
		if ("".equals(contact.email.trim())) {
			holder.headImage.setTag(null);
			holder.headImage.setImageResource(R.drawable.yishengicon);
		} else {
			holder.headImage.setTag(contact.email);
			imageLoader.display(holder.headImage, contact.email, true);
		}
		return convertView;
	}
	
}

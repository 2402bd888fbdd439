/*
 * Entry screen for raising a question. The back button closes the host activity, while both image
 * areas and a "next" text view added at runtime open a bottom photo popup. Choosing camera or
 * album in that popup puts a RaiseQuestionBaiduFragment into the container with id 1. Its boolean
 * "camera" argument tells it which picker to launch as soon as it attaches. The popup is built on
 * first use and then reused, and onStop dismisses it if it is showing.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.util.PopupHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.tendcloud.tenddata.TCAgent;

/**
 * 百度提问页面入口 fragment
 */
public final class RaiseQuestionBaiduEntryFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach. onCreateView, the popup helper and the back listener all use it, so it is
     * only valid once the fragment is attached.
     */
    Activity          activity;
    /**
     * Built lazily on the first image or "next" click; hidePopup tolerates it still being null.
     */
    private PopupWindow photoPopup;


    private void hidePopup() {
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.raise_question_baidu_entry, container, false);

        //头
        View backView = contentView.findViewById(R.id.title_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new FinishOnClickListener(this));

        TextView titleView = (TextView) contentView.findViewById(R.id.title_name);
        titleView.setText("定制美容");

        //选择或拍摄皮肤
        contentView.findViewById(R.id.add_image_onclick).setOnClickListener(this);
        contentView.findViewById(R.id.add_image_onclick_2).setOnClickListener(this);

        //下一步
        View oldNextBtn = contentView.findViewById(R.id.title_menu);
        // The "next" button is a TextView created at runtime. It copies title_menu's layout params
        // and gets id 1, which onClick handles the same way as the two image areas.
        TextView nextBtn = new TextView(activity);
        nextBtn.setId(1);
        nextBtn.setLayoutParams(oldNextBtn.getLayoutParams());
        nextBtn.setText("下一步");
        nextBtn.setTextColor(Color.parseColor("#FFFFFF"));
        // Right padding of 15dp, converted to pixels for this activity's display.
        nextBtn.setPadding(0, 0, ResponseParser.dpToPx(15f, activity), 0);
        nextBtn.setOnClickListener(this);
        ((ViewGroup) (contentView.findViewById(R.id.rl_view))).addView(nextBtn);

        return contentView;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        TCAgent.onPageStart(this.activity, "fragment.RaiseQuestionBaiduEntryFragment");
    }

    @Override
    public final void onStop() {
        // Any open photo popup is dismissed before super.onStop().
        hidePopup();
        TCAgent.onPageStart(activity, "fragment.RaiseQuestionBaiduEntryFragment");
        super.onStop();
    }


    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // Id 1 is the runtime "next" button. It falls through to the image cases, so it also
            // opens the photo popup.
            case 1:
            case R.id.add_image_onclick:
            case R.id.add_image_onclick_2:
                // The popup and its listeners are created once. The popup's buttons call back into
                // this same onClick with the popup_* ids handled below.
                if (photoPopup == null) {
                    PopupHelper popupHelper = new PopupHelper(activity);
                    photoPopup = popupHelper.buildPopupWindow(true, true, false, false, false);
                    popupHelper.setPopupListeners(this, this, null, null, null, this);
                }
                photoPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.popup_cancel_textview:// 取消
                hidePopup();
                break;
            case R.id.popup_xiangji_textview:// 拍照
                hidePopup();
                Fragment cameraFragment = new RaiseQuestionBaiduFragment();
                Bundle    cameraArgs    = new Bundle();
                // true makes the new fragment start the camera from its own onAttach; the album
                // branch passes false so the gallery is started instead.
                cameraArgs.putBoolean("camera", true);
                cameraFragment.setArguments(cameraArgs);
                // Replaces the fragment in the container with id 1. The popup was already
                // dismissed above, so it does not stay over the new screen.
                getFragmentManager().beginTransaction().replace(1, cameraFragment).commit();
                break;
            case R.id.popup_xiangce_textview:// 相册
                hidePopup();
                Fragment albumFragment = new RaiseQuestionBaiduFragment();
                Bundle   albumArgs     = new Bundle();
                albumArgs.putBoolean("camera", false);
                albumFragment.setArguments(albumArgs);
                getFragmentManager().beginTransaction().replace(1, albumFragment).commit();
                break;
        }
    }
}

/*
 * Shows one event as a full-width, clickable image row in a PLA list. The row's height is a fixed
 * fraction of the screen height, and its image is either a bundled drawable or loaded from the
 * event's URL. A tap opens the event's URL in an ads fragment through MainActivity.
 */
package com.huaban.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.fragment.ActionOfReplace;
import com.huaban.android.fragment.AragsOfReplace;
import com.huaban.android.fragment.FragmentFactory;
import com.huaban.android.widget.HBIBtn;
import com.huaban.api.model.config.Event;
import com.huewu.pla.lib.internal.PLA_AbsListView;

public class AdsView extends BaseView {

    /**
     * Height factor applied to the screen height. On a 1280-pixel-tall screen the row is 1280 ×
     * 0.28125 = 360 pixels.
     */
    final float fScale = 0.28125f;

    HBIBtn mIBtnAds;

    Event mEvent;

    public AdsView(Context ctx, Event event) {
        super(ctx);
        this.mEvent = event;

        mView = View.inflate(ctx, R.layout.view_ads, null);
        mView.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.two));

        int height = ((int) (this.getAppContext().getScreenHeight(ctx) * fScale));
        // PLA_AbsListView layout params are used because the row is hosted in that library's list.
        mView.setLayoutParams(new PLA_AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        mIBtnAds = (HBIBtn) mView.findViewById(R.id.ibtn_ads);

        // The literal "location" selects the bundled drawable, and any other value is treated as
        // an image URL. This line throws if mEventImage is null.
        if (mEvent.mEventImage.equals("location")) {
            mIBtnAds.setImageResource(R.drawable.bg_event);
        } else {
            mIBtnAds.setUrl(mEvent.mEventImage);
            mIBtnAds.displayWithMemory(getAppContext().getScreenWidth(mContext));
        }

        mIBtnAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AragsOfReplace args = new AragsOfReplace(true, FragmentFactory.FragmentType.AdsFragment, ActionOfReplace.Nil, mEvent.mEventUrl);
                MainActivity.add(mContext, args);
            }
        });
    }
}

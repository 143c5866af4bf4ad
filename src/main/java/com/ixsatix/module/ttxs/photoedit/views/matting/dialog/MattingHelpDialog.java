/*
 * Shows a help dialog, centred at full width, with a title and a scrolling list of tips. The title
 * depends on a smart-matting flag that must be set before the view is built. Each list row binds
 * an image with rounded corners, a title and a tip from a plain item object.
 */
package com.ixsatix.module.ttxs.photoedit.views.matting.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.foundations.sdk.core.DensityUtils;
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.module.ttxs.photoedit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MattingHelpDialog extends DialogFragment {
    private ImageView ivMattingHelpDialogClose;
    private RecyclerView rcvMattingHelpDialog;
    private TextView tvMattingHelpDialogTitle;
    /**
     * Set through setIsSmartMatting. It is read only by init during onCreateView, so a later
     * change does not retitle a dialog that is already built.
     */
    private boolean mIsSmartMatting;

    /**
     * Needs the three views already found by onCreateView, which calls it right after binding
     * them.
     */
    private void init() {
        this.tvMattingHelpDialogTitle.setText(mIsSmartMatting ? R.string.mark_smart_matting_help : R.string.mark_matting_help);
        this.ivMattingHelpDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.rcvMattingHelpDialog.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.rcvMattingHelpDialog.setAdapter(new ItemAdapter(getActivity(), getMattingItemList()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested before the inflated content is attached, because window features cannot be
        // requested after content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_matting_help, container, false);
        this.ivMattingHelpDialogClose = view.findViewById(R.id.iv_mattingHelpDialog_close);
        this.rcvMattingHelpDialog = view.findViewById(R.id.rcv_mattingHelpDialog);
        this.tvMattingHelpDialogTitle = view.findViewById(R.id.tv_mattingHelpDialog_title);
        init();
        return view;
    }

    private List<MattingItem> getMattingItemList() {
        return new ArrayList<>();
    }

    /**
     * Needs a context only to convert the corner radius from dp. A null list counts as zero rows.
     */
    static class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private Context context;
        private List<MattingItem> items;

        public ItemAdapter(Context context, List<MattingItem> list) {
            this.context = context;
            this.items = list;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
            MattingItem item = items.get(position);
            // Eight dp converted to pixels on every bind.
            itemViewHolder.image.setRadius(DensityUtils.dp2px(context, 8.0f));
            itemViewHolder.image.setImageResource(item.resImageId);
            itemViewHolder.titleView.setText(item.title);
            itemViewHolder.tipView.setText(item.tip);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dialog_matting_help, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            List<MattingItem> list = this.items;
            if (list != null) {
                return list.size();
            }
            return 0;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public IxsatixImageView image;
        public TextView tipView;
        public TextView titleView;

        public ItemViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.gifView_mattingHelpDialog_item);
            this.tipView = view.findViewById(R.id.tv_mattingHelpDialog_item_tip);
            this.titleView = view.findViewById(R.id.tv_mattingHelpDialog_item_title);
        }
    }

    static class MattingItem implements Serializable {
        @DrawableRes
        public int resImageId;
        public String tip;
        public String title;

        /**
         * The parameter order is title, tip, image, which differs from the field order.
         */
        public MattingItem(String title, String tip, @DrawableRes int resImageId) {
            this.title = title;
            this.tip = tip;
            this.resImageId = resImageId;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog starts, after its window exists, and replaces the size the
        // style set.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full width, height following the content, centred.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    /**
     * Returns this for chaining. It must be called before the dialog's view is created for the
     * title to reflect it.
     */
    public MattingHelpDialog setIsSmartMatting(boolean isSmartMatting) {
        this.mIsSmartMatting = isSmartMatting;
        return this;
    }
}

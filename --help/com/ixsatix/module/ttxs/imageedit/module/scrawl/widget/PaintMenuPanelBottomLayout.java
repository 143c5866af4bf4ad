package com.ixsatix.module.ttxs.imageedit.module.scrawl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Bottom bar of the paint menu: a horizontal style list, a style button, a close button and a
 * color indicator. Button clicks are forwarded to PaintMenuListener.
 */
public class PaintMenuPanelBottomLayout extends LinearLayout {

    private PaintMenuListener layoutListener;
    private RecyclerView recyclerView;
    private View styleSelectView;
    private ScrawlColorIndicatorView colorIndicatorView;

    public PaintMenuPanelBottomLayout(Context context) {
        this(context, null);
    }

    public PaintMenuPanelBottomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_paint_menu_panel_bottom, this);
        colorIndicatorView = findViewById(R.id.iv_adjust_circle);
        // The listener may be set after inflation, so clicks made before setLayoutListener are
        // dropped.
        findViewById(R.id.btn_layout_paint_menu_style).setOnClickListener(v -> {
            if (layoutListener != null) {
                layoutListener.onStyleBtnClick();
            }
        });
        findViewById(R.id.layout_paint_menu_panel_close).setOnClickListener(v -> {
            if (layoutListener != null) {
                layoutListener.onCloseBtnClick();
            }
        });
        recyclerView = findViewById(R.id.rv_layout_paint_menu_style);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        styleSelectView = findViewById(R.id.view_layout_paint_menu_style_select);
    }

    /**
     * Returns the style-select view, not the color indicator.
     */
    public View getAdjustContainer() {
        return styleSelectView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutListener(PaintMenuListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setRoundColorLayout(@ColorInt int color) {
        colorIndicatorView.setSelectPaintColor(color);
    }

    /**
     * Only scrolls the list so the item at position comes into view; no selection state is changed
     * here.
     */
    public void setShapeSelect(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    public interface PaintMenuListener {
        void onStyleBtnClick();

        void onCloseBtnClick();
    }


}

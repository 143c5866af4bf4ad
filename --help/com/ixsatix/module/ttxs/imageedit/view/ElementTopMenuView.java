package com.ixsatix.module.ttxs.imageedit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Menu with an optional header list, a content list and a more button. The header and the more
 * button stay hidden unless the XML attributes turn them on.
 */
public class ElementTopMenuView extends LinearLayout {
    private RelativeLayout headerLayout;
    private RecyclerView headerRecycler;
    private RecyclerView contentRecycler;
    private BadgeButton moreButton;

    public ElementTopMenuView(Context context) {
        super(context);
        init(context, null);
    }

    public ElementTopMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ElementTopMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Hook for subclasses, called from the constructor after views are bound and attributes
     * applied. Subclass field initializers have not run yet when it is called.
     */
    protected void onInitialized() {
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflate before findViews, because every later step uses the found views.
        LayoutInflater.from(context).inflate(R.layout.layout_element_top_menu, this, true);
        findViews();
        bindClickListeners();
        readAttributes(context, attrs);
        onInitialized();
    }

    private OnMoreClickListener listener;

    /**
     * 读取XML中的自定义属性
     *
     * @param context 上下文
     * @param attrs   AttributeSet
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // With the one-argument constructor attrs is null, so both flags fall back to false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ElementTopMenuView);
        boolean showHeader = typedArray.getBoolean(R.styleable.ElementTopMenuView_showHeader, false);
        boolean showMore = typedArray.getBoolean(R.styleable.ElementTopMenuView_showMore, false);
        // Values are copied to locals first, because the array must not be read after recycle().
        typedArray.recycle();
        /* 根据属性设置 */
        setHeaderVisible(showHeader);
        setMoreVisible(showMore);
    }

    private void bindClickListeners() {
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });
    }

    private void findViews() {
        headerLayout = findViewById(R.id.ll_elementTopMenu_header);
        moreButton = findViewById(R.id.tv_elementTopMenu_more);
        headerRecycler = findViewById(R.id.rcv_elementTopMenu_header);
        contentRecycler = findViewById(R.id.rcv_elementTopMenu_content);
    }

    public void setHeaderVisible(boolean visible) {
        headerLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 是否显示更多按钮, 默认 false
     */
    public void setMoreVisible(boolean visible) {
        moreButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置二级菜单集合的adapter
     *
     * @param adapter 二级菜单的adapter
     */
    public void setContentMenu(RecyclerView.Adapter adapter) {
        contentRecycler.setAdapter(adapter);
    }

    /**
     * 设置一级菜单标题栏部分的adapter，默认隐藏，
     * 当其adapter 不为 null 时显示
     *
     * @param adapter 一级菜单标题集合的adapter
     */
    public void setHeaderMenu(RecyclerView.Adapter adapter) {
        // A null adapter hides the header; any non-null adapter shows it.
        setHeaderVisible(adapter != null);
        headerRecycler.setAdapter(adapter);
    }

    public void setOnElementMenuClickListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }
}

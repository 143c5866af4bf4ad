package com.ixsatix.module.ttxs.imageedit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * 单列表的菜单，
 * 提供单一列表和点击背景事件
 *
 */
@Deprecated
public class ElementTopSingleListMenuView extends FrameLayout {
    private RecyclerView contentRecycler;

    public ElementTopSingleListMenuView(Context context) {
        super(context);
        init(context, null);
    }

    public ElementTopSingleListMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public ElementTopSingleListMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Clickable, so touches on the empty background are consumed here and do not reach views
        // behind this menu.
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.layout_element_top_single_list_menu, this, true);
        findViews();
    }


    private void findViews() {
        contentRecycler = findViewById(R.id.rcv_elementTopSingleListMenu_content);
    }

    /**
     * Only the list is exposed; no background click listener is set here.
     */
    public void setContentAdapter(RecyclerView.Adapter adapter) {
        contentRecycler.setAdapter(adapter);
    }
}

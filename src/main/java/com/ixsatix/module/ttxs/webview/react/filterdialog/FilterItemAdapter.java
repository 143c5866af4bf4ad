/*
 * Drives the filter dialog's mixed list of title rows (type 0), color-grid rows (type 2) and
 * single-attribute rows (other types), and keeps the chosen attributes in attributeMap, grouped by
 * attribute key. Tapping an ordinary row toggles its attribute in the map and flips isSelect in
 * place. A row whose filterType is "type_image_or_video" instead swaps the whole list for the
 * default, video or image set from FilterDataProvider, then recomputes every row's isSelect from
 * the map. Color rows report choices through a ColorSelectListener. Each of these events also
 * calls the optional ChangeListener.
 */
package com.ixsatix.module.ttxs.webview.react.filterdialog;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.module.ttxs.webview.modle.BaseFilterItem;
import com.ixsatix.module.ttxs.webview.modle.FilterAttribute;
import com.ixsatix.module.ttxs.webview.modle.FilterItem;
import com.ixsatix.module.ttxs.webview.modle.FilterItemColor;
import com.ixsatix.module.ttxs.webview.modle.FilterItemTitle;
import com.ixsatix.module.ttxs.webview.react.filterdialog.viewholder.FilterItemColorViewHolder;
import com.ixsatix.module.ttxs.webview.react.filterdialog.viewholder.FilterItemTitleViewHolder;
import com.ixsatix.module.ttxs.webview.react.filterdialog.viewholder.FilterItemViewHolder;
import com.ixsatix.webview.R;

import filter.FilterDataProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 筛选弹窗item数据适配器
 **/
public class FilterItemAdapter extends RecyclerView.Adapter {

    /**
     * Rows being shown; handleItemClick replaces the whole list, so rows must not hold on to old
     * item objects.
     */
    private List<BaseFilterItem> items;
    /**
     * handleItemClick removes the previous value before adding a new one, so at most one
     * media-type choice is in attributeMap through that path.
     */
    private FilterAttribute selectedAttribute; //记录图片/视频类型筛选项
    /**
     * Maps an attribute key to the attributes chosen under it, in the order they were added.
     */
    private Map<String, List<FilterAttribute>> attributeMap;
    private ChangeListener changeListener;

    /**
     * The list for a key is created on first use; duplicates are not checked, so adding the same
     * attribute twice stores it twice.
     */
    private void addAttribute(FilterAttribute newAttribute) {
        List<FilterAttribute> attributes = attributeMap.get(newAttribute.key);
        if (attributes == null) {
            attributes = new ArrayList<>();
            attributeMap.put(newAttribute.key, attributes);
        }
        attributes.add(newAttribute);
    }

    /**
     * Membership here compares key and value, while removeAttribute compares key and name.
     */
    private boolean isAttributeSelected(FilterAttribute attribute) {
        // An empty map means nothing is chosen, so the result is false without a lookup.
        if (attributeMap.size() <= 0) {
            return false;
        }
        List<FilterAttribute> attributes = attributeMap.get(attribute.key);
        if (attributes != null && attributes.size() > 0) {
            for (FilterAttribute currentAttribute : attributes) {
                if (currentAttribute.key.equals(attribute.key) && currentAttribute.value.equals(attribute.value)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 binds as a title and 2 as a color grid; any other value is treated as a
        // single-attribute row.
        return items.get(position).getType();
    }

    private void notifyChangeListener() {
        if (changeListener != null) {
            changeListener.onChange();
        }
    }


    /**
     * A null attribute is ignored, so the first media-type choice can pass the still-null
     * selectedAttribute here.
     */
    private void removeAttribute(FilterAttribute attribute) {
        if (attribute == null) {
            return;
        }
        List<FilterAttribute> attributes = attributeMap.get(attribute.key);
        if (attributes != null && attributes.size() > 0) {
            // The explicit iterator allows removal while looping; every entry matching key and
            // name goes, including duplicates. A list emptied this way stays in the map.
            Iterator<FilterAttribute> iterator = attributes.iterator();
            while (iterator.hasNext()) {
                FilterAttribute currentAttribute = iterator.next();
                if (currentAttribute.key.equals(attribute.key) && currentAttribute.name.equals(attribute.name)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Freshly loaded rows carry their own isSelect values, so each one is recomputed from
     * attributeMap. This keeps choices such as colors marked across a list swap when the new list
     * has an attribute with the same key and value.
     */
    private void refreshSelectionState() {
        for (BaseFilterItem itemData : items) {
            int type = itemData.getType();
            if (type == 0) { //标题不需要处理
                continue;
            }
            if (type == 1) {
                FilterAttribute attribute = ((FilterItem) itemData).attribute;
                attribute.isSelect = isAttributeSelected(attribute);
            } else {
                // Any type other than 0 and 1 is cast to FilterItemColor here.
                FilterItemColor filterItem = (FilterItemColor) itemData;
                for (FilterAttribute attribute : filterItem.attributes) {
                    attribute.isSelect = isAttributeSelected(attribute);
                }
            }
        }
    }


    /**
     * Example: with "image" chosen, tapping "video" removes "image" from the map, stores and adds
     * "video", and loads the video item set. Tapping "video" again removes it and loads the
     * default items, while selectedAttribute still points at it.
     */
    private void handleItemClick(FilterItem item) {
        final FilterAttribute attribute = item.attribute;
        if (attribute.isSelect) {
            removeAttribute(attribute);
            //取消筛选项,->所有筛选项恢复默认
            items = FilterDataProvider.loadDefaultItems();
        } else {
            //先移除之前的筛选项
            removeAttribute(selectedAttribute);
            selectedAttribute = attribute;
            addAttribute(selectedAttribute);
            if (selectedAttribute.isVideo()) {  //选择视频筛选项，->筛选项更新为视频筛选项
                items = FilterDataProvider.loadVideoItems("search");
            } else {
                items = FilterDataProvider.loadImageItems("search");
            }
        }

        // This must run after items is replaced so the new rows reflect the map; a full redraw
        // follows because the row count and types can change.
        refreshSelectionState();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            FilterItemTitleViewHolder viewHolder = (FilterItemTitleViewHolder) holder;
            FilterItemTitle title = (FilterItemTitle) items.get(position);
            if (!TextUtils.isEmpty(title.desc)) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(title.title);
                builder.append(title.desc);
                // The grey span starts after the title text; for example, title "Color" with desc
                // "(multi)" colors characters 5 to 12.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), title.title.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.titleView.setText(builder);
            } else {
                viewHolder.titleView.setText(title.title);
            }
        } else if (2 == getItemViewType(position)) {
            //颜色选择器
            FilterItemColorViewHolder viewHolder = (FilterItemColorViewHolder) holder;
            // Color choices update attributeMap through these callbacks; the grid view holder
            // manages the swatches' own selected look.
            viewHolder.showColors((FilterItemColor) items.get(position), null, new FilterItemColorViewHolder.ColorSelectListener() {
                @Override
                public void onSelected(FilterAttribute attribute) {
                    addAttribute(attribute);
                    notifyChangeListener();
                }

                @Override
                public void onDeselected(FilterAttribute attribute) {
                    removeAttribute(attribute);
                    notifyChangeListener();
                }
            });
        } else {
            //Item填充
            FilterItemViewHolder viewHolder = (FilterItemViewHolder) holder;
            final FilterItem item = (FilterItem) items.get(position);
            viewHolder.nameView.setText(item.attribute.name);
            viewHolder.iconView.setVisibility(item.attribute.isSelect ? View.VISIBLE : View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called on every tap before the map is updated below, so a
                    // synchronous read in onChange sees the earlier state.
                    notifyChangeListener();
                    if (item.attribute.filterType.equals("type_image_or_video")) {
                        handleItemClick(item);
                        return;
                    }
                    final FilterAttribute attribute = item.attribute;
                    // An ordinary toggle updates only this row's icon, with no redraw, because no
                    // other row depends on it.
                    if (attribute.isSelect) {
                        removeAttribute(attribute);
                        item.attribute.isSelect = false;
                        viewHolder.iconView.setVisibility(View.GONE);
                    } else {
                        addAttribute(attribute);
                        item.attribute.isSelect = true;
                        viewHolder.iconView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    /**
     * View types map to layouts in the same way as in onBindViewHolder: 0 is a title, 2 is a color
     * grid, and anything else is a single-attribute row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            viewHolder = new FilterItemTitleViewHolder(inflater.inflate(R.layout.item_dialog_filter_title, parent, false));
        } else if (2 == viewType) {
            viewHolder = new FilterItemColorViewHolder(inflater.inflate(R.layout.item_dialog_filter_color, parent, false));
        } else {
            viewHolder = new FilterItemViewHolder(inflater.inflate(R.layout.item_dialog_filter, parent, false));
        }
        return viewHolder;
    }


    /**
     * onChange carries no data; listeners read the selection state elsewhere.
     */
    public interface ChangeListener {
        void onChange();
    }
}

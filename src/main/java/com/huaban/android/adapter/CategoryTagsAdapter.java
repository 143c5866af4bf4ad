/*
 * Backs the sidebar category list. A fixed table of category keys and icon pairs defines every
 * row, and the server category map decides which rows show and how they are labelled. Rows 0 and 1
 * are fixed entries for the home feed and popular pins; each other row looks up its key in
 * mCategorys and hides itself when the key is absent. getItem and getCategory turn a row into a
 * pin loader or a Category, and setSelectPosition marks one row with pressed art. Every row shares
 * a single sticky header that holds a search box.
 */
package com.huaban.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.fragment.ActionOfReplace;
import com.huaban.android.fragment.AragsOfReplace;
import com.huaban.android.fragment.FragmentFactory;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.uiloadimpl.UILoadFactory;
import com.huaban.android.view.SearchView;
import com.huaban.api.model.Category;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryTagsAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * One table row: the category key plus the normal and pressed icon resource IDs.
     */
    private static class GridItem {
        public GridItem(String categoryName, int categoryResId, int categoryResPressId) {

            mCategoryName = categoryName;
            mCategoryResID = categoryResId;
            mCategoryResPressID = categoryResPressId;
        }

        String mCategoryName;
        int mCategoryResID;
        int mCategoryResPressID;
    }

    class Holder {
        RelativeLayout mLayout;
        ImageView mImg;
        TextView mTv;
    }

    /**
     * Row order here fixes the list positions used by getItem, getCategory and getView. There are
     * 22 rows; the last one repeats "men" and is drawn 1 px tall by getView.
     */
    final Object[][] urls = new Object[][] { // "all"
                                new Object[] { "all", R.drawable.icon_category_all,
                                        R.drawable.icon_category_all_pressed },
                                new Object[] { "popular", R.drawable.icon_category_popular_pressed,
                                        R.drawable.icon_category_popular_pressed },
                                new Object[] { "home", R.drawable.icon_category_home,
                                        R.drawable.icon_category_home_pressed },
                                new Object[] { "diy_crafts", R.drawable.icon_category_diy_crafts,
                                        R.drawable.icon_category_diy_crafts_pressed },
                                new Object[] { "photography",
                                        R.drawable.icon_category_photography,
                                        R.drawable.icon_category_photography_pressed },
                                new Object[] { "food_drink", R.drawable.icon_category_food_drink,
                                        R.drawable.icon_category_food_drink_pressed },
                                new Object[] { "travel_places",
                                        R.drawable.icon_category_travel_places,
                                        R.drawable.icon_category_travel_places_pressed },
                                new Object[] { "illustration", R.drawable.icon_category_illustration,
                                        R.drawable.icon_category_illustration_pressed },
                                new Object[] { "design", R.drawable.icon_category_design,
                                        R.drawable.icon_category_design_pressed },
                                new Object[] { "apparel", R.drawable.icon_category_apparel,
                                        R.drawable.icon_category_apparel_pressed },
                                new Object[] { "modeling_hair",
                                        R.drawable.icon_category_modeling_hair, R.drawable.icon_category_modeling_hair_pressed },
                                new Object[] { "wedding_events",
                                        R.drawable.icon_category_wedding_events, R.drawable.icon_category_wedding_events_pressed },
                                new Object[] { "desire", R.drawable.icon_category_desire,
                                        R.drawable.icon_category_desire_pressed },
                                new Object[] { "beauty", R.drawable.icon_category_beauty,
                                        R.drawable.icon_category_beauty_pressed },
                                new Object[] { "pets", R.drawable.icon_category_pets,
                                        R.drawable.icon_category_pets_pressed },
                                new Object[] { "kids", R.drawable.icon_category_kids,
                                        R.drawable.icon_category_kids_pressed },
                                new Object[] { "architecture",
                                        R.drawable.icon_category_architecture, R.drawable.icon_category_architecture_pressed },
                                new Object[] { "film_music_books",
                                        R.drawable.icon_category_film_music_books, R.drawable.icon_category_film_music_books_pressed },
                                new Object[] { "tips", R.drawable.icon_category_tips,
                                        R.drawable.icon_category_tips_pressed },
                                new Object[] { "art", R.drawable.icon_category_art,
                                        R.drawable.icon_category_art_pressed },
                                new Object[] { "men", R.drawable.icon_category_men,
                                        R.drawable.icon_category_men_pressed },
                                new Object[] { "men", R.drawable.icon_category_men,
                                        R.drawable.icon_category_men_pressed }, };

    private Context mContext;
    public HashMap<String, Category> mCategorys;
    private ArrayList<GridItem> mGridItems;
    private int mHeight;
    /**
     * A value of -1 means no row is selected.
     */
    private int mSelectPosition = -1;

    public CategoryTagsAdapter(Context ctx, HashMap<String, Category> categorys) {
        mContext = ctx;
        mCategorys = categorys;
        mGridItems = new ArrayList<GridItem>();
        // Each row is cast back to its String key and two Integer resource IDs.
        for (int i = 0; i < urls.length; i++) {
            GridItem item = new GridItem((String) urls[i][0], (Integer) urls[i][1],
                    (Integer) urls[i][2]);
            mGridItems.add(item);
        }
        // Row height in pixels, applied to every row except the last.
        mHeight = ctx.getResources().getDimensionPixelSize(R.dimen.fourty);
    }

    public void setSelectPosition(int position) {
        // Takes effect the next time getView binds the affected rows.
        this.mSelectPosition = position;
    }

    @Override
    public int getCount() {
        // All 22 table rows are counted even when a category is missing from the map; getView
        // hides those rows instead.
        return mCategorys == null || mGridItems == null ? 0 : mGridItems.size();
    }

    @Override
    public Object getItem(int pos) {
        IUILoader loadImpl;
        // Row 0 maps to the latest-pins loader and row 1 to popular pins; every other row loads
        // the pins for its table key.
        switch (pos) {
            case 0:
                loadImpl = UILoadFactory.getIntance(UILoadFactory.UILoadTAG.LastestPins);
                break;
            case 1:
                loadImpl = UILoadFactory.getIntance(UILoadFactory.UILoadTAG.PopuloarPins);
                break;
            default:
                String category = mGridItems.get(pos).mCategoryName;
                loadImpl = UILoadFactory.getIntance(UILoadFactory.UILoadTAG.CategoryPins, category);
                break;
        }
        return loadImpl;
    }

    public Category getCategory(int pos) {
        Category category = null;
        // Row 0 returns null, row 1 returns a Category built locally with the localized popular
        // name and url "popular", and other rows return the map entry, or null when the key is
        // absent.
        if (pos == 0) {
            // the "all" entry has no category
        } else if (pos == 1) {
            Category popular = new Category();
            popular.categoryName = mContext.getString(R.string.category_tags_popular);
            popular.categoryUrl = "popular";
            category = popular;
        } else {
            GridItem item = mGridItems.get(pos);
            String strKey = item.mCategoryName;
            if (mCategorys.containsKey(strKey)) {
                category = mCategorys.get(strKey);
            }
        }
        return category;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup contianer) {
        if (v == null) {
            v = View.inflate(mContext, R.layout.cell_sidebar_category_tag, null);
            Holder h = new Holder();
            h.mLayout = (RelativeLayout) v.findViewById(R.id.layout_sidebar_category);
            h.mImg = (ImageView) v.findViewById(R.id.img_tag);
            h.mTv = (TextView) v.findViewById(R.id.tv_tag);
            v.setTag(h);
        }
        Holder h = (Holder) v.getTag();
        // Recycled rows may have been set to GONE for a missing category, so visibility is
        // restored before binding.
        v.setVisibility(View.VISIBLE);
        
        // Rows 0 and 1 take fixed icons and localized labels instead of table data.
        if (pos == 0) {
            h.mImg.setImageResource(R.drawable.icon_category_all);
            h.mTv.setText(mContext.getString(R.string.category_tags_home));
        } else if (pos == 1) {
            h.mImg.setImageResource(R.drawable.icon_category_popular);
            h.mTv.setText(mContext.getString(R.string.category_tags_popular));
        } else {
            // Rows from index 2 onward read their key and icon from the table at the same index.
            GridItem item = mGridItems.get(pos);
            h.mImg.setImageResource(item.mCategoryResID);
            String strKey = item.mCategoryName;
            if (mCategorys.containsKey(strKey)) {
                Category category=mCategorys.get(strKey);
                h.mTv.setText(category.categoryName);
            } else {
                // Hidden rows keep whatever text the recycled view showed before.
                v.setVisibility(View.GONE);
            }
        }
        
        // The selected row gets its pressed icon from the table and the pressed background,
        // overwriting the icon set above.
        if(mSelectPosition==pos && mSelectPosition!=-1){
            h.mImg.setImageResource(mGridItems.get(pos).mCategoryResPressID);
            h.mLayout.setBackgroundResource(R.drawable.bg_sidebar_category_pressed);
        }else{
            h.mLayout.setBackgroundResource(R.drawable.bg_sidebar_category);
                
        }
        // The last row is collapsed to 1 px; in a list of 22, that is row 21, the repeated "men"
        // entry. The height is set on every bind because rows are recycled between positions.
        if (pos == getCount() - 1) {
            if(h.mLayout.getLayoutParams()!=null){
                h.mLayout.getLayoutParams().height =1;
            }
        } else {
            if(h.mLayout.getLayoutParams()!=null){
                h.mLayout.getLayoutParams().height=mHeight;
            }
        }
        return v;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A new SearchView is built on every call; the convertView argument is not reused.
        SearchView searchView = new SearchView(mContext);
        searchView.setOnSearchListener(new SearchView.OnSearchListener() {

            @Override
            public void onSearch(String query) {
                // Only spaces are encoded, as %20; all other characters pass through unchanged.
                query = query.replaceAll(" ", "%20");
                AragsOfReplace args = new AragsOfReplace(false, FragmentFactory.FragmentType.SearchResult,
                        ActionOfReplace.FromSlidingMenu, query);
                // Search results go through MainActivity.replace, whereas other taps in these
                // adapters use add; the sliding menu is toggled afterwards.
                MainActivity.replace(mContext, args);
                MainActivity.toggleSlidingMenu(mContext);
            }
        });
        return searchView.getView();
    }

    @Override
    public long getHeaderId(int position) {
        // Every row returns the same ID, so the list has one header section and one sticky search
        // header.
        return 2213;
    }

}

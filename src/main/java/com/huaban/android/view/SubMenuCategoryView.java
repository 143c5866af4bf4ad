/*
 * Shows a category's subcategories in a list, each row with its own set of tag buttons. A search
 * or a tag tap becomes a fragment replacement in MainActivity, followed by a sliding-menu toggle.
 * display() records the category, starts a loader for its subcategory list and hands matching
 * results to the adapter. The adapter builds each row and its buttons, and the adapter's own
 * category field decides which category a tag tap opens.
 */
package com.huaban.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.fragment.ActionOfReplace;
import com.huaban.android.fragment.AragsOfReplace;
import com.huaban.android.fragment.ArgsCategoryFragment;
import com.huaban.android.fragment.CategoryFragment;
import com.huaban.android.fragment.FragmentFactory;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.SubCategoryPinsImpl;
import com.huaban.android.uiloadimpl.SubCategorysImpl;
import com.huaban.android.widget.LineBreakViewGroup;
import com.huaban.api.model.Category;
import com.huaban.api.model.SubCategory;

import java.util.ArrayList;

public class SubMenuCategoryView extends BaseView {

  TextView mTvTitle;
  ListView mListView;
  /**
   * Category from the latest display() call; searches run against it.
   */
  Category mCategory;
  IUILoader mIUILoader;
  SubCategoryAdapter mAdapter;
  SearchView mSearchView;

  public SubMenuCategoryView(Context ctx) {
    super(ctx);
    mView = View.inflate(ctx, R.layout.view_submenu_category, null);
    mListView = (ListView) mView.findViewById(R.id.listview_subcategory);
    mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
    mAdapter = new SubCategoryAdapter();
    mListView.setAdapter(mAdapter);
    mSearchView = new SearchView(mContext, mView);
    mSearchView.setOnSearchListener(new SearchView.OnSearchListener() {
      @Override
      public void onSearch(String word) {
        // Searching does nothing until display() has set a category, and also does nothing when
        // the word is null.
        if (mCategory != null) {
          if (word == null) {
            return;
          }
          // Only spaces are escaped: "red shoes" becomes "red%20shoes", and every other character
          // is passed as typed.
          String query = word.replaceAll(" ", "%20");
          AragsOfReplace args =
              new AragsOfReplace(true, FragmentFactory.FragmentType.SearchCategory, ActionOfReplace.FromSlidingMenu,
                  mCategory, query);
          MainActivity.replace(mContext, args);
          MainActivity.toggleSlidingMenu(mContext);
        }
      }
    });
  }

  public void display(Category subCategory) {
    mCategory = subCategory;
    mTvTitle.setText(subCategory.categoryName);
    mIUILoader = new SubCategorysImpl(mCategory.categoryUrl);
    // Captured per call so each callback can tell whether its results still belong to the current
    // category. The comparison is by reference.
    final Category requested = mCategory;
    getAppContext().getUILoader().executeTwice(mIUILoader,
        new UICallback<ArrayList<SubCategory>>() {
          @Override
          public void onPre(UIResult<ArrayList<SubCategory>> result) {

          }

          @Override
          public void onPost(UIResult<ArrayList<SubCategory>> result, ArrayList<SubCategory> object) {
            if (result.hasEx()) {
              // Load errors are only printed; the list keeps whatever it showed before.
              result.getEx().printStackTrace();
            } else if (requested == mCategory) {
              // The adapter takes the category these results were requested for; results for an
              // older category are dropped. Tag clicks use that category.
              mAdapter.mCategory = requested;
              mAdapter.mSubCategorys = object;
              mAdapter.notifyDataSetChanged();
            }
          }
        });

  }

  class SubCategoryAdapter extends BaseAdapter {

    /**
     * Null until the first successful load; until then getCount() reports 0 rows.
     */
    ArrayList<SubCategory> mSubCategorys;
    Category mCategory;

    @Override
    public int getCount() {
      return mSubCategorys == null ? 0 : mSubCategorys.size();
    }

    @Override
    public Object getItem(int position) {
      return mSubCategorys.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Every row gets id 0, so no stable ids are provided.
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Builds a fresh row each time instead of reusing convertView, so a LineBreakViewGroup never
      // collects tag buttons twice.
      View v = View.inflate(mContext, R.layout.cell_subcategory, null);
      TextView tv = (TextView) v.findViewById(R.id.tv_title_subcategory);
      LineBreakViewGroup flowlayout = (LineBreakViewGroup) v.findViewById(R.id.vg_linebreak);
      SubCategory subCategory = mSubCategorys.get(position);
      // An empty subcategory name hides the title, leaving only the tag buttons in the row.
      if (subCategory.mSubCategory.equals("")) {
        tv.setVisibility(View.GONE);
      } else {
        tv.setText(subCategory.mSubCategory);
      }
      for (String tag : subCategory.mSubCategoryTags) {
        Button btn = (Button) View.inflate(mContext, R.layout.cell_subcategory_btn, null);
        // The tag string is stored on the button so the shared click listener can read it back.
        btn.setTag(tag);
        btn.setText(tag);
        // setPadding takes pixels, so the horizontal padding is 10 px whatever the screen density.
        btn.setPadding(10, 0, 10, 0);
        btn.setOnClickListener(mSubCategoryClickListener);
        flowlayout.addView(btn);
      }
      return v;
    }

    View.OnClickListener mSubCategoryClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String subCategoryTag = (String) v.getTag();
        if (mCategory != null && subCategoryTag != null) {

          // Builds a loader from this category's URL plus the tapped tag. The fragment title is
          // categoryName-tag, so "Design" and "Logo" give "Design-Logo".
          IUILoader uiload = new SubCategoryPinsImpl(mCategory.categoryUrl, subCategoryTag);
          ArgsCategoryFragment argsCategoryFragment =
              new ArgsCategoryFragment(CategoryFragment.CategoryType.SubCategory, uiload, mCategory.categoryName
                  + "-" + subCategoryTag, null);
          AragsOfReplace args =
              new AragsOfReplace(false, FragmentFactory.FragmentType.Category, ActionOfReplace.FromSlidingMenu,
                  argsCategoryFragment);
          MainActivity.replace(mContext, args);
          MainActivity.toggleSlidingMenu(mContext);
        }
      }
    };
  }

}

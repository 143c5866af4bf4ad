/*
 * A self-inflating filter panel with a ratio grid (10 columns), a color grid (15 columns) and
 * confirm and clear buttons. It turns the attributes in filterMap into a query that maps each key
 * to its comma-joined values. Confirming with nothing chosen passes an empty query to the
 * FilterCallback and fades the panel out. Otherwise a template search first runs behind a
 * cancelable loading dialog; only a non-empty result passes the query on and closes the panel,
 * while an empty one disables confirm with a "no template" label. setConditionModel must be called
 * before confirming.
 */
package com.ixsatix.module.ttxs.webview.react.filterdialog;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.foundations.framework.http.ApiException;
import com.ixsatix.foundations.uikit.dialog.LoadingDialog;
import com.ixsatix.module.common.model.MaterialVideoV3;
import com.ixsatix.module.ttxs.webview.modle.BaseFilterItem;
import com.ixsatix.module.ttxs.webview.modle.FilterAttribute;
import com.ixsatix.module.ttxs.webview.modle.FilterConditionModel;
import com.ixsatix.module.ttxs.webview.modle.FilterItemColor;
import com.ixsatix.webview.R;

import template.TemplateRepository;

import filter.FilterCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import callback.ApiCallback;

public class FilterView extends ConstraintLayout {

    /**
     * Reset when each loading dialog is built and set when the user cancels it, so a late search
     * response is dropped.
     */
    private boolean cancelled;
    /**
     * Read only by resetSelection, which needs every entry to be a FilterItemColor.
     */
    private List<BaseFilterItem> items;
    private TextView confirmButton;
    private RecyclerView ratioRecyclerView;
    private RecyclerView colorRecyclerView;
    private FilterCallback filterCallback;
    /**
     * Removed from the activity's content view together with this panel when the fade ends.
     */
    private View overlayView;

    private FilterConditionModel conditionModel;
    /**
     * An empty map means "no filter" and makes confirm skip the search.
     */
    private Map<String, List<FilterAttribute>> filterMap = new HashMap<>();

    /**
     * The other two constructors repeat this exact setup, so any change here must be made in all
     * three.
     */
    public FilterView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_view, this, true);
        ratioRecyclerView = findViewById(R.id.rv_photo_ratio);
        ratioRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 10));
        colorRecyclerView = findViewById(R.id.rv_photo_color);
        colorRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 15));
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmFilter();
            }
        });
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilters();
            }
        });
    }

    private void buildFilterSummary() {
        Map<String, String> convertMap = new LinkedHashMap<>();
        if (filterMap != null && filterMap.size() > 0) {
            for (Map.Entry<String, List<FilterAttribute>> entry : filterMap.entrySet()) {
                List<FilterAttribute> values = entry.getValue();
                if (values != null && values.size() > 0) {
                    convertMap.put(entry.getKey(), values.toString());
                }
            }
        }
    }

    /**
     * Also restores the enabled confirm button, undoing the "no template" state left by an empty
     * search.
     */
    private void clearFilters() {
        resetSelection();
        setConfirmEnable(true);
    }

    private void confirmFilter() {
        if (!filterMap.isEmpty()) {
            buildFilterSummary();
            // Requires the view's context to be an Activity.
            final LoadingDialog loadingDialog = showLoadingDialog((Activity) getContext());
            loadingDialog.show();
            // The search uses the keyword from conditionModel and the query built now from
            // filterMap.
            TemplateRepository.instance().searchTemplates(conditionModel.keyword, 1, 1, getFilterQueryModel()).enqueue(new ApiCallback<List<MaterialVideoV3>>() {
                @Override
                public void onSuccess(List<MaterialVideoV3> result) {
                    // The dialog is closed first, so it goes away even when the result is then
                    // ignored.
                    loadingDialog.dismiss();
                    if (cancelled) {
                        return;
                    }
                    if (result != null && !result.isEmpty()) {
                        // Without a callback, nothing happens and the panel stays open.
                        if (filterCallback != null) {
                            // The query is rebuilt at response time, so changes made while the
                            // search ran are included.
                            conditionModel.query = getFilterQueryModel();
                            filterCallback.onFilter(conditionModel);
                            dismissWithAnimation();
                        }
                    } else {
                        setConfirmEnable(false);
                    }
                }

                @Override
                public void onFailure(ApiException e) {
                    // On failure, only the dialog closes; the panel and button state stay as they
                    // were.
                    loadingDialog.dismiss();
                }
            });
        } else {
            if (filterCallback != null) {
                // An empty query clears any earlier filter for the receiver. The panel then closes
                // whether or not a callback is set.
                conditionModel.query = new HashMap<>();
                filterCallback.onFilter(conditionModel);
            }
            dismissWithAnimation();
        }
    }

    private LoadingDialog showLoadingDialog(Activity activity) {
        cancelled = false;
        LoadingDialog loadingDialog = new LoadingDialog(activity, R.string.loading, 0);
        loadingDialog.setLoadingCancelable(true);
        loadingDialog.setTrackingTag("template_filter");
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
            }
        });
        return loadingDialog;
    }

    private void setConfirmEnable(boolean enable) {
        // The label and enabled state always change together; true shows the "look template" text.
        confirmButton.setText(getContext().getString(enable ? R.string.web_dialog_look_template : R.string.web_dialog_template_not_exists));
        confirmButton.setEnabled(enable);
    }

    /**
     * Example: "color" mapped to attributes with values "r" and "b" gives {"color": "r,b"}. Keys
     * with null or empty lists are left out. A new map is built on each call.
     */
    public HashMap<String, String> getFilterQueryModel() {
        HashMap<String, String> model = new HashMap<>();
        if (filterMap.size() > 0) {
            for (Map.Entry<String, List<FilterAttribute>> entry : filterMap.entrySet()) {
                List<FilterAttribute> attributes = entry.getValue();
                if (attributes != null && attributes.size() > 0) {
                    String key = null;
                    StringBuilder path = new StringBuilder();
                    for (FilterAttribute model1 : attributes) {
                        // The output key comes from the attributes themselves, so the last one's
                        // key is used.
                        key = model1.key;
                        if (path.length() > 0) {
                            path.append(",");
                        }
                        path.append(model1.value);
                    }
                    model.put(key, path.toString());
                }
            }
        }
        return model;
    }

    public void resetSelection() {
        if (items != null) {
            for (BaseFilterItem item : items) {
                // Every entry must be a FilterItemColor, or this cast throws.
                FilterItemColor filterItem = (FilterItemColor) item;
                for (FilterAttribute attribute : filterItem.attributes) {
                    attribute.isSelect = false;
                }
            }
        }
        // Only isSelect flags and the map are reset here; the grids are not redrawn.
        filterMap.clear();
    }

    /**
     * The fade runs on this view's alpha; when it ends the panel and overlay are detached.
     */
    public void dismissWithAnimation() {
        animate()
                .alpha(0)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Disabling confirm while fading blocks repeat taps that would start
                        // another search or callback.
                        confirmButton.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Removal happens only while the view is still attached. It goes through
                        // the activity's content view, which assumes both views were added there
                        // directly.
                        if (getParent() instanceof ViewGroup) {
                            ViewGroup parent = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
                            parent.removeView(FilterView.this);
                            parent.removeView(overlayView);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                })
                .start();
    }

    public void setFilterCallBack(FilterCallback callBack) {
        this.filterCallback = callBack;
    }

    /**
     * Must be set before confirm is tapped, since confirmFilter reads its keyword and writes its
     * query.
     */
    public void setConditionModel(FilterConditionModel conditionModel) {
        this.conditionModel = conditionModel;
    }

    /**
     * Used when the view is inflated from XML; the setup is the same as in the single-argument
     * constructor.
     */
    public FilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_view, this, true);
        ratioRecyclerView = findViewById(R.id.rv_photo_ratio);
        ratioRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 10));
        colorRecyclerView = findViewById(R.id.rv_photo_color);
        colorRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 15));
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmFilter();
            }
        });
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilters();
            }
        });
    }

    /**
     * defStyleAttr only goes to the superclass; the rest of the setup is the same.
     */
    public FilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_view, this, true);
        ratioRecyclerView = findViewById(R.id.rv_photo_ratio);
        ratioRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 10));
        colorRecyclerView = findViewById(R.id.rv_photo_color);
        colorRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 15));
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmFilter();
            }
        });
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilters();
            }
        });
    }
}

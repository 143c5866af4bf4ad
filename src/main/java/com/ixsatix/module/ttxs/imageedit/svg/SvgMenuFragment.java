/*
 * Fragment that recolors one SVG element. setupData reads the model from the arguments, and
 * refreshSvgMenuUI builds mColorSetList with one item per compatible color, remembering each
 * item's starting color in mOriginColorMap. With one color an inline ColorPickerListView is shown;
 * with more, a ColorSetListView whose swatches open a ColorPickerDialog. Every pick goes through
 * handleSelectedColor or handleDefaultColorSelected, which rewrite the item matching mCurrentColor
 * and push the whole list into the editor's element. Cancel, back and finish compare items with
 * the originals, restoring them and undoing a step as needed.
 */
package com.ixsatix.module.ttxs.imageedit.svg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.module.photo.crop.rotate.ImageMarkFunctionBarView;
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment;
import com.ixsatix.module.ttxs.imageedit.text.edit.ColorPickerDialog;
import com.ixsatix.module.ttxs.imageedit.util.ColorUtil;
import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView;
import com.ixsatix.module.ttxs.imageedit.view.ColorSetListView;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.element.svg.SvgElementModel;
import com.ixsatix.painter.editor.view.pipet.PipetDialog;

import com.ixsatix.module.ttxs.imageedit.colorset.ColorSetItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.common.log.AppLogger;
import com.ixsatix.painter.core.utils.ColorFormatter;
import com.ixsatix.painter.editor.view.pipet.PipetLauncher;

/**
 * 矢量图编辑操作
 *
 */
public class SvgMenuFragment extends ImageMarkBaseFragment<SvgMenuContract$View, SvgMenuContract$Presenter> implements SvgMenuContract$View {

    private static final String TAG = "SvgMenuFragment";
    /**
     * Model read from the arguments or passed to updateSvgMenuUI; also the key used to find the
     * live element in the editor.
     */
    @Nullable private SvgElementModel mSvgElementModel;
    @Nullable private ColorSetListView mColorSetListView;
    @Nullable private ColorPickerListView mColorPickerListView;
    /**
     * Current color of each swatch, in the order given by getCompatibleColorList; replaceSvgColors
     * writes the colors back in this order.
     */
    private List<ColorSetItem> mColorSetList = new ArrayList<>();
    /**
     * Starting color per item, keyed by the item objects built in refreshSvgMenuUI; isColorChanged
     * and the single-color picker read it to restore originals.
     */
    private Map<ColorSetItem, String> mOriginColorMap = new HashMap<>();
    /**
     * Color of the swatch being edited; the handlers find the item to change by comparing item
     * values with it, and null makes the single-color view reconfigure fully.
     */
    @Nullable private String mCurrentColor;

    /**
     * The model travels as a Serializable argument, so setupData can read it back from the
     * fragment's arguments.
     */
    public static SvgMenuFragment newInstance(SvgElementModel svgElementModel) {
        SvgMenuFragment fragment = new SvgMenuFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_svg_element", svgElementModel);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_svg_menu;
    }

    @Override protected int getPanelViewId() {
        return R.id.cl_photo_edit_svg_menu_root;
    }

    @Override protected void setupData() {
        super.setupData();

        if (getArguments() == null) {
            return;
        }

        // If either the arguments or the model is missing, the lists stay empty and
        // refreshSvgMenuUI is not called.
        mSvgElementModel = (SvgElementModel) getArguments().getSerializable("extra_svg_element");
        if (mSvgElementModel == null) {
            return;
        }

        refreshSvgMenuUI();
    }

    @Override protected boolean isEnterCancelEditState() {
        return false;
    }

    @Override protected void setupViews(@NonNull View view) {
        super.setupViews(view);

        mColorSetListView = view.findViewById(R.id.text_color_set_listview);
        mColorPickerListView = view.findViewById(R.id.text_color_pick_listview);
        initFunctionBar(view);
    }

    private void initFunctionBar(@NonNull View contentView) {
        ImageMarkFunctionBarView functionBarView = contentView.findViewById(R.id.v_photo_edit_svg_bottom_bar);
        if (functionBarView == null) {
            return;
        }

        // Confirm keeps the edited colors and returns to the SVG property menu before closing this
        // panel.
        functionBarView.setOnConfirmListener(v -> {
            openSvgPropertyMenuFragment();
            finish();
        });
        functionBarView.setOnCancelListener(v -> {
            // isColorChanged also writes the original colors back into the items, so
            // updateSvgElementModel then pushes the originals to the element before going back.
            if (isColorChanged()) {
                updateSvgElementModel();
            }
            onBackPressed();
        });
    }

    /**
     * Menu height minus the shadow height; used for the dialog panel, the inline picker and the
     * bottom bar.
     */
    private int getPanelHeight() {
        return getResources().getDimensionPixelSize(R.dimen.image_mark_color_picker_svg_menu_height) - getResources().getDimensionPixelSize(R.dimen.photo_edit_image_mark_resource_menu_shadow_height);
    }

    @Override protected SvgMenuContract$Presenter createPresenter() {
        return new SvgMenuPresenter();
    }

    /**
     * Puts oldColor back into the first item whose value equals mCurrentColor, then syncs element
     * and view; does nothing when the two colors are already equal.
     */
    private void handleDefaultColorSelected(String oldColor) {
        if (TextUtils.equals(mCurrentColor, oldColor)) {
            return;
        }
        for (ColorSetItem colorSetItem : mColorSetList) {
            if (colorSetItem.getValue() != null && colorSetItem.getValue().equals(mCurrentColor)) {
                mCurrentColor = oldColor;
                colorSetItem.setValue(oldColor);
                break;
            }
        }
        updateSvgElementModel();
        updateColorSetView(mColorSetList);
    }

    /**
     * Example: items [#A, #B] with mCurrentColor #B and newColor #C give [#A, #C] and
     * mCurrentColor #C. Only the first matching item changes when two swatches share a color; if
     * none matches, the list is unchanged but still pushed to the element.
     */
    private void handleSelectedColor(String newColor) {
        if (TextUtils.equals(mCurrentColor, newColor)) {
            return;
        }
        for (ColorSetItem colorSetItem : mColorSetList) {
            if (colorSetItem.getValue() != null && colorSetItem.getValue().equals(mCurrentColor)) {
                mCurrentColor = newColor;
                colorSetItem.setValue(newColor);
                break;
            }
        }
        updateSvgElementModel();
        updateColorSetView(mColorSetList);
    }

    private void openSvgPropertyMenuFragment() {
        if (mActivityCallback == null) {
            return;
        }
        BaseElement selectedElement = getCurrentEditElement();
        if (selectedElement == null) {
            return;
        }
        // Only an SVG selection reopens the property menu; with no callback, no selection or no
        // editor manager this does nothing.
        if (selectedElement instanceof SvgElementModel && getEditorManager() != null) {
            getEditorManager().showPropertyMenu(selectedElement, false);
        }
    }

    /**
     * Returns true if any string item differs from its original, and as a side effect resets every
     * such item to that original; items whose value is not a String are skipped.
     */
    private boolean isColorChanged() {
        boolean isModify = false;
        for (ColorSetItem colorSetItem : mColorSetList) {
            if (!(colorSetItem.getValue() instanceof String)) {
                continue;
            }
            String colorValue = (String) colorSetItem.getValue();
            String originColor = mOriginColorMap.get(colorSetItem);
            if (!TextUtils.equals(colorValue, originColor)) {
                colorSetItem.setValue(originColor);
                isModify = true;
            }
        }
        return isModify;
    }

    @Override public boolean onBackPressed() {
        // The selection is read before stepsUndo and applied again after it, so the same element
        // is selected when the property menu is reopened.
        BaseElement selectedElement = getCurrentEditElement();
        stepsUndo();
        getCurrentEditor().selectElement(selectedElement);
        openSvgPropertyMenuFragment();
        return super.onBackPressed();
    }

    @Override public void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        super.onClickPainter(gestureType, actionX, actionY, rawX, rawY);
        // A tap on the canvas hands control back to the property menu after the base class handles
        // it.
        openSvgPropertyMenuFragment();
    }

    /**
     * 刷新 UI 显示
     */
    private void refreshSvgMenuUI() {
        // Both collections are cleared first so a new model does not keep items from the previous
        // one.
        mColorSetList.clear();
        mOriginColorMap.clear();
        if (mSvgElementModel != null) {
            List<String> list = mSvgElementModel.getCompatibleColorList();
            for (String colorValue : list) {
                ColorSetItem colorSetItem = new ColorSetItem(colorValue, null);
                mColorSetList.add(colorSetItem);
                mOriginColorMap.put(colorSetItem, colorValue);
            }
        }
        updateColorSetView(mColorSetList);
    }

    /**
     * Writes colors into the element in place: a List is overwritten index by index for
     * colors.size() entries, and a Map gets values in its entry iteration order. Example: map {a:
     * #1, b: #2} and colors [#3, #4] give {a: #3, b: #4} when a iterates first. Other types are
     * left alone.
     */
    private void replaceSvgColors(SvgElementModel element, List<String> colors) {
        Object originColors = element.getColors();
        if (originColors instanceof List) {
            List<String> originColorList = (List<String>) originColors;
            for (int colorIndex = 0; colorIndex < colors.size(); colorIndex++) {
                originColorList.set(colorIndex, colors.get(colorIndex));
            }
        } else if (originColors instanceof Map) {
            int colorIndex = 0;
            Set<Map.Entry<String, String>> originMaps = ((Map<String, String>) originColors).entrySet();
            for (Map.Entry<String, String> entry : originMaps) {
                String newMapValue = colors.get(colorIndex);
                entry.setValue(newMapValue);
                colorIndex++;
            }
        }
    }

    private void updateSvgElementModel() {
        PainterEditor editor = getCurrentEditor();
        // Looks the element up in the current editor instead of editing mSvgElementModel directly,
        // then updateElement applies the new colors; if no SVG element is found, nothing changes.
        BaseElement element = editor.findElement(mSvgElementModel);
        if (element instanceof SvgElementModel) {
            SvgElementModel newsSvgMode = (SvgElementModel) element;
            List<String> newestColors = new ArrayList<>();
            for (ColorSetItem colorSetItem : mColorSetList) {
                // Each value is cast to String, so every item is expected to hold a string here.
                newestColors.add((String) colorSetItem.getValue());
            }
            replaceSvgColors(newsSvgMode, newestColors);
            editor.updateElement(newsSvgMode);
        }
    }

    @NonNull
    private ColorPickerListView.PipetInfo getColorPickerTrackInfo() {
        return new ColorPickerListView.PipetInfo("SVG-取色器", isImageMark());
    }

    private void handleClickPipetEntrance() {
        // The pipette reports ARGB; the swatch and element get it converted to RGBA, while the
        // picker view gets the raw value.
        PipetLauncher.launch(getCurrentEditor(), getChildFragmentManager(), new PipetDialog.OnColorPickedListener() {
            @Override
            public void onColorPicked(@NonNull String color) {
                handleSelectedColor(ColorFormatter.convertARGB2RGBA(color));
                if (mColorPickerListView != null) {
                    mColorPickerListView.setCustomColor(color);
                }
            }

            @Override public void onDismiss() {
            }
        });
    }

    private void showColorDialog(String originColor) {
        // Recording the tapped color lets the dialog's handlers find which swatch to rewrite.
        mCurrentColor = originColor;
        ColorPickerDialog dialog = new ColorPickerDialog();
        String initColor = ColorFormatter.format(mCurrentColor);
        BaseElement baseElement = mSvgElementModel;
        // Stays 0 when there is no model.
        long colorId = 0;
        if (baseElement != null) {
            colorId = baseElement.getIdentify();
        }
        ColorPickerDialog finalDialog = dialog
                .setCustomPanelHeight(getPanelHeight())
                .setAlphaEnabled(false)
                .setTopShadowVisible(false)
                .setTrackInfo(getColorPickerTrackInfo())
                .setColorInfo(initColor, ColorUtil.getColorId(colorId, 3, 0), initColor)
                .setOnDefaultColorSelectedListener(originColor1 -> {
                    AppLogger.d(TAG, "onDefaultColorSelected:" + originColor1);
                    // Restores the color the swatch had when the dialog opened, captured as
                    // originColor, not the value passed to the listener.
                    handleDefaultColorSelected(originColor);
                }).setOnColorSelectedListener(newColor -> {
                    // Callbacks that arrive after the dialog is no longer showing are ignored.
                    if (!dialog.isDialogFragmentShowing()) {
                        return;
                    }
                    handleSelectedColor(newColor);
                }).setOnPipetClickListener(() -> {
                    if (!dialog.isDialogFragmentShowing()) {
                        return;
                    }
                    PipetLauncher.launch(getCurrentEditor(), getChildFragmentManager(), new PipetDialog.OnColorPickedListener() {
                        @Override public void onColorPicked(@NonNull String color) {
                            if (!dialog.isDialogFragmentShowing()) {
                                return;
                            }
                            // As with the inline picker, the swatch gets RGBA while the dialog's
                            // pipette item is tinted with the raw ARGB value.
                            handleSelectedColor(ColorFormatter.convertARGB2RGBA(color));
                            dialog.updatePipetItemBgColor(color);
                        }

                        @Override public void onDismiss() {

                        }
                    });
                });
        finalDialog.show(getFragmentManager());
    }

    private void updateColorSetView(List<ColorSetItem> colorSetList) {
        // An empty list, such as an SVG with no compatible colors, only logs a warning and leaves
        // the views as they are.
        if (colorSetList == null || colorSetList.isEmpty()) {
            AppLogger.w(TAG, "updateColorSetView colorSetList is empty");
            return;
        }

        if (mColorSetListView == null || mColorPickerListView == null) {
            return;
        }

        if (colorSetList.size() <= 1) {//展示PickerList 的View
            // Fast path: when the picker is already shown and a color is being edited, only the
            // selected color is refreshed instead of rebuilding the picker.
            if (mCurrentColor != null && mColorPickerListView.getVisibility() == View.VISIBLE && mColorSetListView.getVisibility() == View.GONE) {
                mColorPickerListView.setSelectedARGBColor(ColorFormatter.format(mCurrentColor));
                mColorPickerListView.invalidate();
                return;
            }

            mColorSetListView.setVisibility(View.GONE);
            mColorPickerListView.setVisibility(View.VISIBLE);
            mColorPickerListView.setAlreadyExistShadow(true);
            mColorPickerListView.setCustomPanelHeight(getPanelHeight());
            ColorSetItem colorSetItem = colorSetList.get(0);
            String originColor = mOriginColorMap.get(colorSetItem);
            // Editing starts from the original color of the single item, so the handlers find that
            // item by this value.
            mCurrentColor = originColor;

            mColorPickerListView.setDefaultARGBColor(ColorFormatter.format(originColor));
            mColorPickerListView.setAlphaEnabled(false);
            if (mSvgElementModel != null) {
                mColorPickerListView.setDefaultColorId(ColorUtil.getColorId(mSvgElementModel.getIdentify(), 3, 0));
            }
            mColorPickerListView.setItems(ColorUtil.getColorItemsWithPipet(IxsatixApplication.getContext()), getColorPickerTrackInfo());
            mColorPickerListView.setFragmentManager(getFragmentManager());
            mColorPickerListView.layoutItems();
            mColorPickerListView.invalidate();
            // The default action restores the original color captured here.
            mColorPickerListView.setDefaultColorSetListener(originColor1 -> handleDefaultColorSelected(originColor));
            mColorPickerListView.setOnColorItemClickListener(newColor -> handleSelectedColor(newColor));
            mColorPickerListView.setOnPipetItemClickListener(this::handleClickPipetEntrance);
        } else {//展示ColorSetListView 的View
            // Several colors: swatches are shown and each tap opens the dialog for that swatch;
            // non-string values are ignored.
            mColorPickerListView.setVisibility(View.GONE);

            mColorSetListView.setVisibility(View.VISIBLE);
            mColorSetListView.setGravity(Gravity.CENTER_HORIZONTAL);
            mColorSetListView.setColors(colorSetList);
            mColorSetListView.setOnColorItemClickListener((index, color) -> {
                if (color instanceof String) {
                    showColorDialog((String) color);
                }
            });
        }
    }

    @Override public int calculateBottomBarHeight() {
        return getPanelHeight();
    }

    @Override protected boolean needSaveHistory() {
        // Calling this resets changed items to their originals through isColorChanged.
        return isColorChanged();
    }

    @Override public void onElementDeleted(@NonNull BaseElement element) {
        super.onElementDeleted(element);
        // Any deleted SvgElementModel, not only the one being edited, closes this panel.
        if (element instanceof SvgElementModel) {
            finish();
        }
    }

    @Override public void onFinish(boolean needHandleManagerStatus) {
        // When the manager status is handled and colors were changed, one step is undone;
        // needSaveHistory has already restored the items' originals.
        if (needHandleManagerStatus && needSaveHistory()) {
            // 如果当前编辑状态需要保存此次编辑历史
            stepsUndo();
        }
        super.onFinish(needHandleManagerStatus);
    }

    public void updateSvgMenuUI(SvgElementModel svgElementModel) {
        this.mSvgElementModel = svgElementModel;
        // Clearing mCurrentColor makes updateColorSetView skip its fast path and reconfigure the
        // single-color picker for the new model.
        this.mCurrentColor = null;
        refreshSvgMenuUI();
    }
}

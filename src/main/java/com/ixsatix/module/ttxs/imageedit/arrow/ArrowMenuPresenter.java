/*
 * Drives the arrow tool. It loads a shape's arrow template through MarkMaterialContentManager,
 * then adds a new empty arrow to the editor made from the current shape's mark id, the current
 * color, and the template's head, trunk, tail, minimum width and meta info. When a gesture ends on
 * an arrow that is not yet complete, that arrow is saved and a clone of it becomes the next empty
 * arrow, so one waits for each new drag. A shape or color change first restyles the selected
 * arrow, then queues a new one. Shape, color and editor are read from the view on each call.
 */
package com.ixsatix.module.ttxs.imageedit.arrow;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.painter.core.utils.ColorFormatter;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.ttxs.imageedit.bean.ColorBean;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.common.data.MarkMaterialContentManager;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.ElementEventListener;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.model.arrow.ArrowElementModel;

import java.util.ArrayList;
import java.util.List;

import app.common.toast.ToastUtils;

public class ArrowMenuPresenter extends ArrowMenuContract$Presenter {
    private void addArrowElement(@Nullable final ArrowElementModel template) {
        // The whole method does nothing when the editor, shape, color or template is missing. The
        // template gives the style and meta info, while the color and mark id come from the view.
        ImageMarkResourceBean currentShape = getView().getCurrentShape();
        ColorBean currentColor = getView().getCurrentColor();
        final PainterEditor currentEditor = getView().getCurrentEditor();
        if (!(currentEditor == null || currentShape == null || currentColor == null || template == null)) {
            long markId = currentShape.getMarkId();
            final ArrowElementModel element = new ArrowElementModel();
            element.setMarkId(markId);
            applyColor(currentColor, element);
            copyStyle(element, template);
            element.setMetaInfo(template.getMetaInfo());
            element.setElementEventListener(new ElementEventListener.SimpleElementEventListener<ArrowElementModel>() {
                @Override
                public void onGestureUp(@NonNull ArrowElementModel gestureElement) {
                    super.onGestureUp(gestureElement);
                    // An incomplete arrow is deselected and set to stop catching gestures, then
                    // saved to the editor. A complete arrow only causes undo and redo to be
                    // refreshed.
                    if (!element.isCreateComplete()) {
                        element.setSelected(false);
                        element.setShouldCatchGesture(false);
                        if (ArrowMenuPresenter.this.isViewAttached() && ArrowMenuPresenter.this.getView().getCurrentEditor() != null) {
                            ArrowMenuPresenter.this.getView().getCurrentEditor().saveElement(element);
                        }
                        // Queue a fresh empty arrow for the next gesture
                        ArrowMenuPresenter.this.addArrowElement(element.clone());
                    }
                    ArrowMenuPresenter.this.getView().refreshUndoRedoEnabled();
                }

                @Override
                public void onStartDraw() {
                    ArrowMenuPresenter.this.getView().onStartDraw();
                }
            });
            // The height is 20 dp converted to pixels and divided by the editor's scale. For
            // example, 60 px at scale 2.0 gives a model height of 30.
            element.setHeight(DensityUtil.dp2px(IxsatixApplication.getContext(), 20.0f) / currentEditor.getScale());
            currentEditor.addElement(element);
        }
    }

    @Nullable
    private ArrowElementModel findSelectedArrowElement() {
        PainterEditor currentEditor = getView().getCurrentEditor();
        if (currentEditor == null) {
            return null;
        }
        BaseElement currentElement = currentEditor.getCurrentElement();
        if (!(currentElement instanceof ArrowElementModel) || !currentElement.isSelected()) {
            return null;
        }
        return (ArrowElementModel) currentElement;
    }

    @NonNull
    public static List<ColorBean> buildColorList(@Nullable String selectedColor) {
        boolean matched;
        String[] colorValues = IxsatixApplication.getApplication().getResources().getStringArray(R.array.paint_common_color);
        List<ColorBean> colors = new ArrayList<>();
        for (String color : colorValues) {
            colors.add(new ColorBean(ColorFormatter.format(color)));
        }
        if (!TextUtils.isEmpty(selectedColor)) {
            String formattedSelected = ColorFormatter.format(selectedColor);
            matched = false;
            for (ColorBean colorBean : colors) {
                if (TextUtils.equals(formattedSelected, colorBean.getColor())) {
                    colorBean.setSelected(true);
                    matched = true;
                }
            }
        } else {
            matched = false;
        }
        // Fall back to the first color when the saved one is missing or unknown
        if (!matched) {
            colors.get(0).setSelected(true);
        }
        return colors;
    }

    /**
     * Copies head, trunk, tail and minimum width only. The callers set color, mark id and meta
     * info separately.
     */
    private void copyStyle(@NonNull ArrowElementModel target, @NonNull ArrowElementModel source) {
        target.setHead(source.getHead());
        target.setTrunk(source.getTrunk());
        target.setTail(source.getTail());
        target.setMinWidth(source.getMinWidth());
    }

    @Override
    void loadMarkContent(@Nullable Activity activity) {
        // The content is requested by the current shape's mark id and modification time. The
        // loading dialog shows while it loads and closes on success or failure. A result that is
        // not an arrow counts as a failure and shows the network error toast.
        ImageMarkResourceBean currentShape = getView().getCurrentShape();
        if (currentShape == null) {
            return;
        }
        MarkMaterialContentManager.getInstance().loadContent(activity, currentShape.getMarkId(), currentShape.getModifiedAt(), new MarkMaterialContentManager.OnLoadContentListener() {
            @Override
            public void onFailed(String reason) {
                ToastUtils.showToast(R.string.mark_network_error);
                ArrowMenuPresenter.this.getView().dismissLoadingDialog();
            }

            @Override
            public void onLoading() {
                ArrowMenuPresenter.this.getView().showLoadingDialog();
            }

            @Override
            public void onSuccess(@Nullable BaseElement baseElement) {
                if (!(baseElement instanceof ArrowElementModel)) {
                    onFailed(null);
                    return;
                }
                ArrowMenuPresenter.this.addArrowElement((ArrowElementModel) baseElement);
                ArrowMenuPresenter.this.getView().dismissLoadingDialog();
            }
        });
    }

    @Override
    void onShapeColorItemClick(@Nullable Activity activity, final boolean applyShapeStyle) {
        // Uses the same loading flow as loadMarkContent, but the dialog closes before the template
        // restyles the selected arrow and seeds the next empty one.
        ImageMarkResourceBean currentShape = getView().getCurrentShape();
        if (currentShape == null) {
            return;
        }
        MarkMaterialContentManager.getInstance().loadContent(activity, currentShape.getMarkId(), currentShape.getModifiedAt(), new MarkMaterialContentManager.OnLoadContentListener() {
            @Override
            public void onFailed(String reason) {
                ToastUtils.showToast(R.string.mark_network_error);
                ArrowMenuPresenter.this.getView().dismissLoadingDialog();
            }

            @Override
            public void onLoading() {
                ArrowMenuPresenter.this.getView().showLoadingDialog();
            }

            @Override
            public void onSuccess(@NonNull BaseElement baseElement) {
                if (!(baseElement instanceof ArrowElementModel)) {
                    onFailed(null);
                    return;
                }
                ArrowMenuPresenter.this.getView().dismissLoadingDialog();
                ArrowMenuPresenter.this.applyElementStyle((ArrowElementModel) baseElement, applyShapeStyle);
            }
        });
    }

    private void applyElementStyle(ArrowElementModel template, boolean applyShapeStyle) {
        // The new empty arrow is added whether or not an arrow was selected.
        ArrowElementModel selected = findSelectedArrowElement();
        if (selected != null) {
            updateSelectedElement(selected, template, applyShapeStyle);
        }
        addArrowElement(template);
    }

    private void applyColor(@NonNull ColorBean colorBean, @NonNull ArrowElementModel arrowElementModel) {
        arrowElementModel.setColor(colorBean.getColor());
    }

    // applyShapeStyle: true applies the new shape's style, false applies the current color
    private void updateSelectedElement(@NonNull ArrowElementModel selected, @NonNull ArrowElementModel template, boolean applyShapeStyle) {
        // The mark id is updated in both branches, so a color change also writes the current
        // shape's id onto the selected arrow. The arrow is then saved, which is why undo and redo
        // are refreshed.
        ImageMarkResourceBean currentShape = getView().getCurrentShape();
        ColorBean currentColor = getView().getCurrentColor();
        PainterEditor currentEditor = getView().getCurrentEditor();
        if (currentEditor == null || currentShape == null || currentColor == null) {
            return;
        }
        selected.setMarkId(currentShape.getMarkId());
        if (applyShapeStyle) {
            copyStyle(selected, template);
        } else {
            applyColor(currentColor, selected);
        }
        currentEditor.saveElement(selected);
        getView().refreshUndoRedoEnabled();
    }
}

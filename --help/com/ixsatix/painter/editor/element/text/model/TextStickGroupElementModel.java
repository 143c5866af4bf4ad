package com.ixsatix.painter.editor.element.text.model;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BaseGroupElement;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.R;
import com.ixsatix.painter.editor.element.text.view.TextStickGroupView;
import com.ixsatix.painter.editor.model.GroupElementModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Group of text elements, shown by TextStickGroupView. Content checks look at every nested text
 * element.
 */
public class TextStickGroupElementModel extends GroupElementModel {
    public static final String CATEGORY = "text";

    @Override
    public boolean areContentDifferent(StateChangeable newData) {
        if (newData instanceof TextStickGroupElementModel) {
            TextStickGroupElementModel newModel = (TextStickGroupElementModel) newData;
            List<TextElementModel> oldTextGroupModels = getAllTextElements(newModel);
            List<TextElementModel> newTextGroupModels = getAllTextElements(this);
            if (oldTextGroupModels.size() == newTextGroupModels.size() && oldTextGroupModels.size() > 0) {
                for (int i = 0; i < oldTextGroupModels.size(); i++) {
                    boolean different = oldTextGroupModels.get(i).areContentDifferent(newTextGroupModels.get(i));
                    if (different) {
                        return true;
                    }
                }
            }
            return !toString().equals(newModel.toString());
        }
        return true;
    }

    @NonNull
    @Override
    public ElementView createElementView(@NonNull final ViewGroup parent) {
        TextStickGroupView view = new TextStickGroupView (parent.getContext());
        view.setElement(this);
        view.setLayoutParams(createElementViewLayoutParams());
        return view;
    }

    /**
     * Collects the text elements from getAllElements(true) of the given group, in that order.
     * Elements that are not text are skipped.
     */
    public List<TextElementModel> getAllTextElements(BaseGroupElement baseGroupElements) {
        List<TextElementModel> textElementModels = new ArrayList<>();
        List<BaseElement> elements = baseGroupElements.getAllElements(true);
        for (BaseElement element : elements) {
            if (element instanceof TextElementModel) {
                textElementModels.add((TextElementModel) element);
            }
        }
        return textElementModels;
    }

    @Override
    public int getElementBoxPadding(boolean trustTransformScale) {
        // When scale is trusted, the padding is divided by the global scale so it keeps the
        // dimension's on-screen size. For example, 12px at scale 2 gives 6.
        float scale = trustTransformScale ? 1f / getGlobalScale() : 1f;
        return Math.round(IxsatixApplication.getAppContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.core_element_box_common_padding) * scale);
    }

    @Override
    public boolean canShowWatermark() {
        return true;
    }
}

package com.ixsatix.painter.editor.core.editor;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.config.EditorConfig;
import com.ixsatix.painter.core.data.DataManager;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BaseGroupElement;
import com.ixsatix.painter.core.model.PainterInfo;
import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;
import com.ixsatix.painter.core.view.GestureInterceptor;
import com.ixsatix.painter.core.view.LayoutAdapter;
import com.ixsatix.painter.core.view.PainterGestureListener;
import com.ixsatix.painter.core.view.PainterLayout;
import com.ixsatix.painter.editor.action.Action;
import com.ixsatix.painter.editor.action.ActionCallback;
import com.ixsatix.painter.editor.element.background.BackgroundElementModel;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.element.mosaic.MosaicElementModel;
import com.ixsatix.painter.editor.element.lineframe.LineFrameBackgroundElementModel;
import com.ixsatix.painter.editor.element.path.model.PathElementModel;
import com.ixsatix.painter.editor.model.InnerBorderElementModel;
import com.ixsatix.painter.editor.view.crop.CropRectView;

import java.util.ArrayList;
import java.util.List;

import history.UndoRecord;

/**
 * The editor of one page: it keeps the page data with its undo history (DataManager), shows it in
 * an attached painter view, and tracks the selected element. Each change is committed to the
 * history and told to the action callback.
 */
public class PainterEditor {

    @NonNull
    private final DataManager dataManager;
    @Nullable
    private PainterLayout painterLayout;
    @Nullable
    private LayoutAdapter layoutAdapter;
    @Nullable
    private GestureInterceptor gestureInterceptor;
    @Nullable
    private ActionCallback actionCallback;
    @Nullable
    private PainterLayout.ElementSelectedChangeListener selectedChangeListener;
    @Nullable
    private PainterGestureListener gestureListener;
    @Nullable
    private BaseElement selectedElement;
    private boolean locked;
    private boolean suspended;
    @NonNull
    private final PainterInfo initialInfo;
    private boolean pipetMode;
    private boolean saveHistoryEnabled = true;
    @NonNull
    private final EditorConfig editorConfig = new EditorConfig(this::refresh);

    public PainterEditor(@NonNull PainterInfo painterInfo) {
        dataManager = new DataManager(painterInfo, new DataManager.OnDataChangedListener() {
            @Override
            public void onPainterSizeChanged() {
                refresh();
            }

            @Override
            public void onElementSetChanged() {
                refresh();
            }

            @Override
            public void onElementAdded(@NonNull BaseElement element, int toId, int index) {
                if (layoutAdapter != null) {
                    layoutAdapter.getElementAdapter().notifyElementAdded(toId, index);
                }
            }

            @Override
            public void onElementUpdated(@NonNull BaseElement element, int fromId, int toId) {
            }

            @Override
            public void onElementRemoved(@NonNull BaseElement element, int fromId, int index) {
            }

            @Override
            public void onGroupElementSplit(@NonNull BaseGroupElement groupElement, int fromId, int toId) {
            }

            @Override
            public void onGroupElementBoxRelayout(@NonNull BaseGroupElement groupElement, int fromId, int toId) {
            }

            @Override
            public void onLayoutAdded(@NonNull PainterInfo.Layout layout, int index) {
            }

            @Override
            public void onLayoutRemoved(@NonNull PainterInfo.Layout layout, int index) {
            }
        }, null);
        dataManager.saveHistory(painterInfo.clone());
        initialInfo = painterInfo.clone();
    }

    /**
     * The page as the editor was opened with it.
     */
    @NonNull
    public PainterInfo getInitialInfo() {
        return initialInfo;
    }

    @NonNull
    public PainterInfo getPainterInfo() {
        return dataManager.getPainterInfo();
    }

    /**
     * The open panel's settings for this page (which elements show in it); the page's layouts read it.
     */
    @NonNull
    public EditorConfig getEditorConfig() {
        for (PainterInfo.Layout layout : getPainterInfo().getLayouts()) {
            if (layout.getEditConfig() != editorConfig) {
                layout.setEditConfig(editorConfig);
            }
        }
        return editorConfig;
    }

    // ---- view

    /**
     * Shows the page in the view and hands it the gesture and selection listeners.
     */
    public void attachLayoutView(@NonNull GDImageEditView view) {
        painterLayout = view;
        view.setGestureInterceptor(gestureInterceptor);
        view.setElementGestureListener(gestureListener);
        view.setElementSelectedChangeListener(selectedChangeListener);
        view.setInteractionEnabled(!locked);
        layoutAdapter = new LayoutAdapter(this::getPainterInfo);
        view.setPainterAdapter(layoutAdapter);
    }

    @Nullable
    public PainterLayout getPainterLayout() {
        return painterLayout;
    }

    // ---- crop mode (an image box cropped in a frame over the page)

    /**
     * Lays a crop copy of the image box over the page in the view's crop frame; a box from the video
     * editor keeps its frame (no handles).
     */
    public void enterCropMode(@NonNull ImageBoxElementModel element, boolean isFromVideo, @Nullable CropRectView.CropListener listener) {
        if (painterLayout instanceof GDImageEditView) {
            ((GDImageEditView) painterLayout).showCropView(element, isFromVideo, listener);
        }
    }

    public void exitCropMode() {
        if (painterLayout instanceof GDImageEditView) {
            ((GDImageEditView) painterLayout).removeCropViews();
        }
    }

    /** The crop frame's aspect (CropRectView's modes: 0 free, 1 1:1, 2 4:3, 3 3:4, 4 16:9, 5 9:16). */
    public void setCropRatio(int ratio, boolean animate) {
        if (painterLayout instanceof GDImageEditView) {
            ((GDImageEditView) painterLayout).setCropMode(ratio, animate);
        }
    }

    /** False while the image is turned under the frame (the whole image shows), true when done. */
    public void setCropRectVisible(boolean visible) {
        if (painterLayout instanceof GDImageEditView) {
            ((GDImageEditView) painterLayout).setCropEnabled(visible);
        }
    }

    public void moveElementToCenter(@Nullable BaseElement element) {
        if (painterLayout != null) {
            painterLayout.moveElementToCenter(element);
        }
    }

    public void setCanvasTransform(float translationX, float translationY, float scale) {
        if (painterLayout != null) {
            painterLayout.setCanvasTranslation(translationX, translationY);
            painterLayout.setScale(scale, scale);
        }
    }

    /**
     * The page's view goes back to its initial place and scale (a panel that shows the whole page).
     */
    public void initPainterStatus() {
        if (painterLayout != null) {
            painterLayout.resetTransform();
        }
    }

    /**
     * Shows the page data again in the view.
     */
    public void refresh() {
        if (painterLayout != null && painterLayout.getLayoutContainerView() != null) {
            ViewGroup.LayoutParams shown = painterLayout.getLayoutContainerView().getLayoutParams();
            PainterInfo page = getPainterInfo();
            // A page given a new size (the clip editor's canvas follows its preview) is laid out at that size.
            if (shown == null || shown.width != (int) (page.getWidth() * page.getScale()) || shown.height != (int) (page.getHeight() * page.getScale())) {
                painterLayout.clampVerticalOffset();
            }
            painterLayout.getLayoutContainerView().reloadLayouts();
        }
    }

    /**
     * Redraws the element's view from the element.
     */
    @SuppressWarnings("unchecked")
    public void refreshElement(@Nullable BaseElement element) {
        if (element == null || painterLayout == null || painterLayout.getLayoutContainerView() == null) {
            return;
        }
        ElementView view = painterLayout.getLayoutContainerView().findElementView(element);
        if (view != null) {
            view.updateElement(element);
        }
    }

    /** The interceptor set last (a panel keeps it to put it back when it closes). */
    @Nullable
    public GestureInterceptor getGestureInterceptor() {
        return gestureInterceptor;
    }

    public void setGestureInterceptor(@Nullable GestureInterceptor interceptor) {
        gestureInterceptor = interceptor;
        if (painterLayout != null) {
            painterLayout.setGestureInterceptor(interceptor);
        }
    }

    public void setActionCallback(@Nullable ActionCallback callback) {
        actionCallback = callback;
    }

    public void setElementSelectedChangeListener(@Nullable PainterLayout.ElementSelectedChangeListener listener) {
        selectedChangeListener = listener;
        if (painterLayout != null) {
            painterLayout.setElementSelectedChangeListener(listener);
        }
    }

    public void setElementGestureListener(@Nullable PainterGestureListener listener) {
        gestureListener = listener;
        if (painterLayout != null) {
            painterLayout.setElementGestureListener(listener);
        }
    }

    /**
     * A locked editor takes no touches.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        if (painterLayout != null) {
            painterLayout.setInteractionEnabled(!locked);
        }
    }

    /**
     * Holds the page still (no touches) while a panel moves or scales it.
     */
    public void suspendEdit() {
        suspended = true;
        setLocked(true);
    }

    public void restoreEdit() {
        suspended = false;
        setLocked(false);
    }

    public boolean isSuspended() {
        return suspended;
    }

    /**
     * The page as it shows now, drawn into a bitmap; null while no view shows it.
     */
    @Nullable
    public android.graphics.Bitmap getSnapshot() {
        if (painterLayout == null || painterLayout.getWidth() <= 0 || painterLayout.getHeight() <= 0) {
            return null;
        }
        return com.ixsatix.painter.core.view.ViewScreenshot.capture(painterLayout, false, true);
    }

    /**
     * The page's bottom edge in the window (0 while no view shows it); with transformPadding the
     * last panel's bottom bar (prevBottom), which moved the page up, is added back.
     */
    public float getBottomPadding(boolean transformPadding, int prevBottom) {
        if (painterLayout == null) {
            return 0f;
        }
        int[] location = new int[2];
        painterLayout.getLocationInWindow(location);
        float bottom = location[1] + painterLayout.getLayoutContainerMatrixRectF().bottom;
        return bottom + (transformPadding ? prevBottom : 0);
    }

    /**
     * How far the page must move (negative: up) for the element's bottom to rise to the middle of
     * the view, where the full-screen panels begin; with transformPadding the last panel's bottom
     * bar (prevBottom) is already taken off. 0 when the element is high enough or nothing shows.
     */
    public float getElementOffsetY(@NonNull BaseElement element, boolean transformPadding, int prevBottom) {
        if (painterLayout == null) {
            return 0f;
        }
        float bottom = toViewY(element.getElementRectInCanvas().bottom);
        float offset = painterLayout.getHeight() / 2f - bottom + (transformPadding ? prevBottom : 0);
        return Math.min(0f, offset);
    }

    /**
     * Whether the page can move by dy and still show the element's top.
     */
    public boolean canTranslateElement(@NonNull BaseElement element, float dy) {
        return painterLayout != null && toViewY(element.getElementRectInCanvas().top) + dy >= 0f;
    }

    private float toViewY(float canvasY) {
        return painterLayout.getLayoutContainerMatrixRectF().top + canvasY * painterLayout.getElementLayoutScale();
    }

    /**
     * A touch-down anywhere on the screen (raw x, y): one outside the page's view hides the
     * selected element's edit status.
     */
    public void onActivityTouchEvent(float x, float y) {
        if (painterLayout == null) {
            return;
        }
        int[] location = new int[2];
        painterLayout.getLocationOnScreen(location);
        if (x < location[0] || y < location[1] || x > location[0] + painterLayout.getWidth()
                || y > location[1] + painterLayout.getHeight()) {
            painterLayout.hideEditStatusView();
        }
    }

    /**
     * The page's custom title (its first layout's), shown by the screen; null when it has none.
     */
    @Nullable
    public String getCustomTitle() {
        List<PainterInfo.Layout> layouts = getPainterInfo().getLayouts();
        return layouts.isEmpty() ? null : layouts.get(0).getTitle();
    }

    public float getScale() {
        return painterLayout == null ? 1f : painterLayout.getElementLayoutScale();
    }

    public float getOffsetX() {
        return painterLayout == null ? 0f : painterLayout.getCanvasTranslationX();
    }

    public float getOffsetY() {
        return painterLayout == null ? 0f : painterLayout.getCanvasTranslationY();
    }

    // ---- elements

    /**
     * Adds the element on top of the first layer of the page; one added as selected becomes the page's selected element
     * (the one the page's gestures go to).
     */
    public void addElement(@NonNull BaseElement element) {
        if (dataManager.addElement(0, element)) {
            // An empty element (one still to be drawn) changes nothing that the history keeps: no record, which would drop the redo steps.
            if (!element.isEmpty()) commit(new Action(element, Action.ActionType.ADD));
            if (element.isSelected()) {
                selectElement(element);
            }
        }
    }

    /**
     * Adds the element to the first layer of the page at the layer position given.
     */
    public void addElement(@NonNull BaseElement element, int index) {
        if (dataManager.addElement(0, element, index)) {
            commit(new Action(element, Action.ActionType.ADD));
        }
    }

    /**
     * Takes the element's changed state into the page.
     */
    public void updateElement(@NonNull BaseElement element) {
        if (dataManager.updateElement(element, null)) {
            commit(new Action(element, Action.ActionType.UPDATE));
        }
    }

    /**
     * Commits the element's change to the history and redraws it.
     */
    public void commitElement(@NonNull BaseElement element) {
        updateElement(element);
        refreshElement(element);
    }

    public void saveElement(@NonNull BaseElement element) {
        commitElement(element);
    }

    /**
     * The page's own gesture handling for an element that has none: a drag moves it and redraws it, a finished gesture
     * commits it.
     */
    public void setupGestureListeners(@NonNull BaseElement element) {
        element.setGestureInterceptor((target, dx, dy) -> {
            target.setLeft(target.getLeft() + dx);
            target.setTop(target.getTop() + dy);
            refreshElement(target);
        });
        element.setOnGestureOperateCompleteListener((target, gestureType) -> commitElement(target));
    }

    /**
     * Puts newElement where oldElement was, in the same layer position.
     */
    public void replaceElement(@NonNull BaseElement oldElement, @NonNull BaseElement newElement) {
        List<BaseElement> elements = getPainterInfo().getElements(0);
        int index = -1;
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).isTheSame(oldElement)) {
                index = i;
            }
        }
        if (index < 0 || !dataManager.removeElement(oldElement)) {
            return;
        }
        dataManager.addElement(0, newElement, index);
        if (oldElement.isTheSame(selectedElement)) {
            selectElement(newElement);
        }
        commit(Action.createReplaceAction(oldElement, newElement));
    }

    public void removeElement(@NonNull BaseElement element) {
        if (dataManager.removeElement(element)) {
            if (element.isTheSame(selectedElement)) {
                deselect();
            }
            commit(new Action(element, Action.ActionType.REMOVE));
        }
    }

    /**
     * Keeps changes made straight on the models as one undo step: the record's page is saved to the
     * history and each of its actions told to the action callback.
     */
    public void addHistory(@NonNull UndoRecord record) {
        dataManager.saveHistory(record.getPainterInfo());
        if (actionCallback != null) {
            for (Action action : record.getActions()) {
                actionCallback.onAction(action);
            }
        }
    }

    private void commit(@NonNull Action action) {
        if (saveHistoryEnabled) {
            saveHistory();
        } else {
            dataManager.markPainterInfoDirty();
        }
        if (actionCallback != null) {
            actionCallback.onAction(action);
        }
    }

    /**
     * The page as it is now becomes one history step (for changes made straight on the models, such
     * as a slider's drag).
     */
    public void saveHistory() {
        dataManager.saveHistory(dataManager.getPainterInfo().clone());
        if (actionCallback != null) {
            actionCallback.onSaveHistory();
        }
    }

    /**
     * The page's element that is the same as the given one (a copy of it included); null when the
     * page has none.
     */
    @Nullable
    public BaseElement findElement(@Nullable BaseElement element) {
        return getPainterInfo().findElement(element);
    }

    /**
     * The page's text whose identify is given, group members included; null when there is none.
     */
    @Nullable
    public TextElementModel findTextElementById(long identify) {
        for (BaseElement element : getAllElements(true)) {
            if (element instanceof TextElementModel && element.getIdentify() == identify) {
                return (TextElementModel) element;
            }
        }
        return null;
    }

    /**
     * The view showing the element; null when it is shown by no element view.
     */
    @Nullable
    public BaseElementView<?> findElementView(@Nullable BaseElement element) {
        if (element == null || painterLayout == null || painterLayout.getLayoutContainerView() == null) {
            return null;
        }
        ElementView<?> view = painterLayout.getLayoutContainerView().findElementView(element);
        return view instanceof BaseElementView ? (BaseElementView<?>) view : null;
    }

    /**
     * After an undo brought the page's copy of the element back: the page's element is redrawn.
     */
    public void resetElement(@Nullable BaseElement element) {
        refreshElement(findElement(element));
    }

    /**
     * After an undo brought the page's copy of the element back: the page's element is selected again.
     */
    public void restoreElement(@Nullable BaseElement element) {
        BaseElement pageElement = findElement(element);
        if (pageElement != null) {
            selectElement(pageElement);
        }
    }

    /**
     * The element leaves its editing state (an image box, or a background's image) and is redrawn.
     */
    public void finishEditElement(@Nullable BaseElement element) {
        if (element instanceof ImageBoxElementModel) {
            ((ImageBoxElementModel) element).setEditMode(false);
        } else if (element instanceof BackgroundElementModel && ((BackgroundElementModel) element).getImageElement() != null) {
            ((BackgroundElementModel) element).getImageElement().setEditMode(false);
        }
        refreshElement(element);
    }

    /**
     * Removes the page's inner border, when it has one.
     */
    public void removeInnerBorder() {
        InnerBorderElementModel border = getInnerBorderElement();
        if (border != null) {
            removeElement(border);
        }
    }

    /**
     * Removes the page's elements that hold nothing (an arrow never drawn, ...).
     */
    public void clearEmptyElement() {
        for (BaseElement element : new ArrayList<>(getAllElements())) {
            if (element.isEmpty()) {
                removeElement(element);
            }
        }
    }

    /**
     * Splits the group into its elements on the page; false when it is no outer group of the page.
     */
    public boolean splitGroup(@Nullable BaseGroupElement group) {
        return group != null && dataManager.splitOuterGroupElement(group);
    }

    /**
     * Clears the page's current edit: its selection (a panel that leaves, a work reloaded).
     */
    public void clear() {
        deselect();
    }

    @NonNull
    public List<BaseElement> getAllElements() {
        return getAllElements(false);
    }

    @NonNull
    public List<BaseElement> getAllElements(boolean includeSubElements) {
        return getPainterInfo().getAllElements(includeSubElements);
    }

    public boolean isEmpty() {
        return getAllElements(false).isEmpty();
    }

    public boolean containsElement(@Nullable BaseElement element) {
        if (element == null) {
            return false;
        }
        for (BaseElement e : getAllElements(true)) {
            if (e.isTheSame(element)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasElement(@Nullable BaseElement element) {
        return containsElement(element);
    }

    @Nullable
    public BackgroundElementModel getBackgroundElement() {
        return findFirst(BackgroundElementModel.class);
    }

    @Nullable
    public MosaicElementModel getMosaicElement() {
        return findFirst(MosaicElementModel.class);
    }

    @Nullable
    public MosaicElementModel findMosaicElement() {
        return getMosaicElement();
    }

    public boolean hasAiMosaic() {
        MosaicElementModel mosaic = getMosaicElement();
        return mosaic != null && mosaic.hasAiMosaicPaths();
    }

    @Nullable
    public InnerBorderElementModel getInnerBorderElement() {
        return findFirst(InnerBorderElementModel.class);
    }

    /** The background that draws the page's line frames, null when the page has none. */
    @Nullable
    public LineFrameBackgroundElementModel findLineFrameBackground() {
        return findFirst(LineFrameBackgroundElementModel.class);
    }

    /** The page's line-frame (path) elements, bottom to top. */
    @NonNull
    public List<PathElementModel> collectLineFrames() {
        List<PathElementModel> lineFrames = new ArrayList<>();
        for (BaseElement e : getAllElements(true)) {
            if (e instanceof PathElementModel) {
                lineFrames.add((PathElementModel) e);
            }
        }
        return lineFrames;
    }

    /**
     * The page's size in its own units.
     */
    public int getCanvasWidth() {
        return Math.round(getPainterInfo().getWidth());
    }

    public int getCanvasHeight() {
        return Math.round(getPainterInfo().getHeight());
    }

    /**
     * The size of the view showing the page, 0 before one is attached.
     */
    public int getEditorWidth() {
        return painterLayout == null ? 0 : painterLayout.getWidth();
    }

    public int getEditorHeight() {
        return painterLayout == null ? 0 : painterLayout.getHeight();
    }

    /**
     * Shows every element of the page again.
     */
    public void refreshElements() {
        refresh();
    }

    @Nullable
    private <T> T findFirst(@NonNull Class<T> type) {
        for (BaseElement e : getAllElements(false)) {
            if (type.isInstance(e)) {
                return type.cast(e);
            }
        }
        return null;
    }

    // ---- selection

    public void selectElement(@Nullable BaseElement element) {
        selectedElement = element;
        if (painterLayout != null) {
            painterLayout.setCurrentEditElement(element, false);
        }
    }

    public void setSelectedElement(@Nullable BaseElement element) {
        selectElement(element);
    }

    @Nullable
    public BaseElement getCurrentElement() {
        return selectedElement;
    }

    @Nullable
    public BaseElement getEditingElement() {
        return selectedElement;
    }

    /**
     * The selected image box: the selected element when it is one, the selected background's image
     * otherwise; null when neither.
     */
    @Nullable
    public ImageBoxElementModel getCurrentImageBoxElement() {
        if (selectedElement instanceof ImageBoxElementModel) {
            return (ImageBoxElementModel) selectedElement;
        }
        if (selectedElement instanceof BackgroundElementModel) {
            return ((BackgroundElementModel) selectedElement).getImageElement();
        }
        return null;
    }

    /**
     * The image box's picture moves and scales inside its frame (crop mode) until exitImageBoxEdit.
     */
    public void enterCropMode(@NonNull ImageBoxElementModel element, boolean animated) {
        element.setCropMode(true);
        refreshElement(element);
    }

    public void exitImageBoxEdit(@NonNull ImageBoxElementModel element) {
        element.setCropMode(false);
        refreshElement(element);
    }

    public void setActiveElement(@Nullable BaseElement element) {
        selectElement(element);
    }

    public void deselect() {
        // Changes still pending (made while a panel kept them as one step) become one history record.
        if (saveHistoryEnabled && hasPendingChanges()) saveHistory();
        selectElement(null);
    }

    /** The path still being drawn: the last path element that is not completed. */
    @Nullable
    public PathElementModel getDrawingElement() {
        List<BaseElement> elements = getAllElements();
        for (int i = elements.size() - 1; i >= 0; i--) {
            BaseElement element = elements.get(i);
            if (element instanceof PathElementModel && !((PathElementModel) element).isDrawCompleted()) {
                return (PathElementModel) element;
            }
        }
        return null;
    }

    @Nullable
    public BaseElement getSelectedElement() {
        return selectedElement;
    }

    public boolean isSelected(@Nullable BaseElement element) {
        return element != null && element.isTheSame(selectedElement);
    }

    /**
     * Whether an element is being edited (selected).
     */
    public boolean isEditing() {
        return selectedElement != null;
    }

    // ---- history

    public boolean canUndo() {
        return dataManager.canUndo();
    }

    public boolean canRedo() {
        return dataManager.canRedo();
    }

    public boolean undo() {
        deselect();
        return dataManager.undo();
    }

    public boolean redo() {
        deselect();
        return dataManager.redo();
    }

    /**
     * Whether the page changed since it was last saved.
     */
    public boolean hasPendingChanges() {
        return dataManager.isIsPainterInfoDirty();
    }

    /**
     * The page becomes the given one (a template put in its place), as a change still pending: flush keeps it as one
     * history step, which undo takes back.
     */
    public void loadPainterInfo(@NonNull PainterInfo painterInfo) {
        dataManager.setPainterInfo(painterInfo);
        dataManager.markPainterInfoDirty();
    }

    /**
     * Commits what is pending to the history.
     */
    public void flush() {
        if (dataManager.isIsPainterInfoDirty()) {
            dataManager.saveHistory(dataManager.getPainterInfo().clone());
        }
    }

    /**
     * Ends editing: the selection goes and pending changes are committed.
     */
    public void finish() {
        deselect();
        flush();
    }

    /**
     * Off: changes are kept as pending instead of each becoming a history record; flush then
     * records them as one.
     */
    public void setSaveHistoryEnabled(boolean saveHistoryEnabled) {
        this.saveHistoryEnabled = saveHistoryEnabled;
    }

    /**
     * Marks the current history point (restore drops the mark again).
     */
    public void saveHistoryId() {
        dataManager.saveCurrentHistoryId();
    }

    /**
     * Steps back, one history record at a time, to the point saveHistoryId marked (a panel's back);
     * false when nothing changed.
     */
    public boolean undoSteps() {
        deselect();
        return dataManager.stepsUndo();
    }

    /**
     * Keeps the page as it is now as one history step: the records since the point saveHistoryId marked fold into it.
     */
    public boolean saveOneStep() {
        saveHistory();
        return dataManager.saveOneStep();
    }

    /**
     * The id of the history record the page is at.
     */
    public int getHistoryId() {
        return dataManager.getCurrentHistoryId();
    }

    /**
     * Drops the history point saveHistoryId marked (undoSteps goes back to it).
     */
    public void restore() {
        dataManager.restoreCurrentHistoryId();
    }

    // ---- pipette

    /**
     * While the pipette picks a colour the page takes no other touches.
     */
    public void enterPipetMode() {
        pipetMode = true;
        if (painterLayout != null) {
            painterLayout.setInteractionEnabled(false);
        }
    }

    public void exitPipetMode() {
        pipetMode = false;
        if (painterLayout != null) {
            painterLayout.setInteractionEnabled(!locked);
        }
    }

    public boolean isPipetMode() {
        return pipetMode;
    }
}

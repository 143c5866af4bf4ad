/*
 * Runs the text-editing panel for one text element on the painter canvas, with content, style,
 * color and font tabs. setupData loads the element from the arguments, and setDefaultData copies
 * its content, style and colors into the views. User actions then change the model, mostly inside
 * TextElementUtil.changeText, and updateTextRenderer commits the element or its top group to the
 * editor. On enter the selected element is saved as JSON so needSaveHistory can compare it on
 * exit, and onFinish removes an empty ungrouped element and saves the fonts used. Typing reaches
 * the model through TextChangeWatcher and TextChangeCallback.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.gdcanvasview.text.TextContent;
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate;
import com.ixsatix.module.ttxs.imageedit.text.edit.TextEditorContract$Presenter;
import com.ixsatix.module.ttxs.imageedit.text.edit.TextEditorContract$View;
import com.ixsatix.module.ttxs.imageedit.text.edit.TextEditorPresenter;
import com.ixsatix.module.ttxs.imageedit.text.edit.TextSpacingDialog;
import com.ixsatix.module.ttxs.imageedit.text.edit.delegate.AbsTextEditorTabUIDelegate;
import com.ixsatix.module.ttxs.imageedit.text.edit.delegate.TextEditFontDelegate;
import com.ixsatix.module.ttxs.imageedit.text.edit.delegate.TextEditorColorDelegate;
import com.ixsatix.module.ttxs.imageedit.text.edit.delegate.TextEditorPhoneTabUIDelegate;
import com.ixsatix.module.ttxs.imageedit.text.font.FontRecentUsedHelper;
import com.ixsatix.module.ttxs.imageedit.text.property.TextPropertyAnalyticVMDelegate;
import com.ixsatix.module.ttxs.imageedit.util.TextElementUtils;
import com.ixsatix.module.ttxs.imageedit.util.FontDialogHelper;
import com.ixsatix.module.ttxs.imageedit.util.EventBusHelper;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BaseGroupElement;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.element.text.helper.TextElementHelper;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;
import com.ixsatix.painter.editor.util.TextElementUtil;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.ixsatix.module.common.gson.HlgGson;

import texteffect.AnimationCapability;

import keyboard.KeyboardHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TextEditorFragment extends ImageMarkBaseFragment<TextEditorContract$View, TextEditorContract$Presenter>
                                        implements TextEditorContract$View, TextElementModel.OnFontSizeScaleListener, AbsTextEditorTabUIDelegate.TabActionCallback,
        TextEditFontDelegate.TextEditFontViewModel, TextEditorColorDelegate.TextEditorHost {

    /**
     * Argument keys written by newInstance and read back in onCreate, getIntentData, getShowPipet
     * and initPanelHeight.
     */
    private static final String BUNDLE_KEY_PANEL_HEIGHT = "BUNDLE_KEY_PANEL_HEIGHT";
    public static final String TAG = "TextEditorFragment";
    /**
     * Event channel on which notifyLinkedTextChanged publishes the edited element when it carries
     * a link id.
     */
    public static final String LINKED_TEXT_CHANGED = "linked_text_changed";
    private static final String EXTRA_TEXT_ELEMENT = "text_element";
    private static final String EXTRA_TEXT_COLOR_MAP = "text_color_map";
    private static final String EXTRA_TEXT_MENU = "text_menu";
    private static final String EXTRA_ADD_TEXT_ELEMENT = "add_text_element";
    private static final String EXTRA_SHOW_PIPET = "EXTRA_SHOW_PIPET";
    @Nullable
    private ScrollView groupTextEditStyle;
    @Nullable
    private View bottomBgView;
    @Nullable
    private EditText etTextEditContent;
    @Nullable
    private LinearLayout llTextEditFontSize;
    @Nullable
    private ImageView ivTextEditStyleUnderLine;
    @Nullable
    private ImageView ivTextEditStyleDirection;
    @Nullable
    private SeekBar sbTextEditTypeSize;
    @Nullable
    private ImageView ivTextEditTypoAlign;
    @Nullable
    private ImageView ivTextEditStyleBold;
    @Nullable
    private ImageView ivTextEditStyleItaly;
    @Nullable
    private ImageView ivTextEditStyleDeleteLine;
    @Nullable
    private ImageView ivRowSpace;
    @Nullable
    private ImageView ivColumnSpace;

    @Nullable
    private TextView mTvTextSize;

    @Nullable
    private TextEditorColorDelegate mTextEditorColorDelegate;
    @Nullable
    private AbsTextEditorTabUIDelegate textEditorTabUIDelegate;

    @Nullable
    private TextEditFontDelegate mTextFontDelegate;
    @Nullable
    private TextPropertyAnalyticVMDelegate mAnalyticDelegate;

    /**
     * Element being edited. It is package-visible so the watcher and callback can read it, and
     * updateSelectTextElement replaces it.
     */
    @Nullable
    TextElementModel mTextElementModel;
    /**
     * Top group of the edited element, if any; when set, updateTextRenderer commits the whole
     * group instead of the single element.
     */
    @Nullable
    private BaseGroupElement mTopGroupElementModel;
    /**
     * Clone taken whenever an element is loaded; getOriginTextElementWithId uses its id to find
     * the live element in the editor.
     */
    @Nullable
    private TextElementModel mEnterTextElement;
    /**
     * JSON of the selected element, or of its top group, captured on enter and compared with the
     * current JSON in needSaveHistory.
     */
    @Nullable
    private String mEnterElementJson;
    /**
     * Alignment index: 0 left, 1 center, 2 right, 3 justify, matching the mappings in
     * setDefaultTypoAlign and updateElementTypoAlign.
     */
    private int mCurrentSelectedTypoAlign;
    /**
     * Active tab index as set by the show methods: 0 content, 1 style, 2 color, 5 font; hideTab
     * switches on the same values.
     */
    private int mCurrentTab;
    /**
     * True while the size seek bar is dragged, so onFontSizeScale does not move the bar under the
     * user's finger.
     */
    private boolean isTrackingTouch;
    @Nullable
    private FontRecentUsedHelper mFontRecentUsedHelper;
    /**
     * All text elements the editor works on, used for the used-font list and the recent-font
     * record; setTextElementList replaces it.
     */
    private List<TextElementModel> mTextElementList = new ArrayList<>();

    @Override
    protected TextEditorContract$Presenter createPresenter() {
        return new TextEditorPresenter();
    }

    @Override
    protected boolean isEnterCancelEditState() {
        return false;
    }

    /**
     * The background view measures 0 before layout, and when it is missing the height is also 0,
     * so the dimension resource is used in both cases.
     */
    @Override
    public int calculateBottomBarHeight() {
        int height = bottomBgView == null ? 0 : bottomBgView.getHeight();
        return height == 0 ? getResources().getDimensionPixelSize(R.dimen.photo_edit_text_edit_menu_height) : height;
    }

    public int getCurrentTab() {
        return textEditorTabUIDelegate != null ? textEditorTabUIDelegate.getTabIndex() : 0;
    }

    /**
     * Returns empty text with no element, the one font name when every run shares it, or the
     * multiple-fonts label otherwise; runs in fonts A, B, A give the list [A, B], so the label is
     * shown.
     */
    @Nullable
    @Override
    public String getCurrentUseFontName() {
        if (mTextElementModel == null) {
            return "";
        }
        List<String> fontNames = getFontNames(mTextElementModel);
        if (fontNames.isEmpty()) {
            return null;
        } else {
            if (fontNames.size() > 1) {
                return getString(R.string.multiple_fonts);
            } else {
                return fontNames.get(0);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_edit_poster;
    }

    /**
     * Returns the editor's live element with the same id as the entry clone, or null if no element
     * was loaded.
     */
    @Nullable
    @Override
    public TextElementModel getOriginTextElementWithId() {
        if (mEnterTextElement == null) {
            return null;
        } else {
            PainterEditor editor = getCurrentEditor();
            return editor.findTextElementById(mEnterTextElement.getIdentify());
        }
    }

    @Override
    protected int getPanelViewId() {
        return R.id.cl_photo_edit_text_editor_new;
    }

    @Nullable
    @Override
    public TextElementModel getTextElementModel() {
        return mTextElementModel;
    }

    /**
     * Merges font names over all listed elements in first-seen order without duplicates; null
     * entries are skipped, and a null or empty list gives an immutable empty list.
     */
    @NonNull
    @Override
    public List<String> getUsedFontNames() {
        List<String> fontNames = new ArrayList<>();
        if (mTextElementList == null || mTextElementList.isEmpty()) {
            return Collections.emptyList();
        }
        for (int i = 0; i < mTextElementList.size(); i++) {
            TextElementModel element = mTextElementList.get(i);
            if (element == null) {
                continue;
            }
            List<String> names = getFontNames(element);
            for (String name : names) {
                if (fontNames.contains(name)) {
                    continue;
                }
                fontNames.add(name);
            }
        }
        return fontNames;
    }

    /**
     * Hides the panel of the tab being left. Any tab other than 1, 2 and 5, including content tab
     * 0, closes the font dialog and hides the input field after dropping its focus.
     */
    @Override
    public void hideTab(int currentTab) {
        switch (currentTab) {
            case 2:
                if (mTextEditorColorDelegate != null) {
                    mTextEditorColorDelegate.setPanelVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                if (groupTextEditStyle != null) {
                    groupTextEditStyle.setVisibility(View.GONE);
                }
                break;
            case 5:
                if (mTextFontDelegate != null) {
                    mTextFontDelegate.setContentVisibility(View.INVISIBLE);
                }
                break;
            default:
                FontDialogHelper.dismissDialog();
                if (etTextEditContent != null) {
                    etTextEditContent.clearFocus();
                }
                etTextEditContent.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Builds the analytics delegate, whose context reports the current edit element and whether
     * the host page is the image-mark type. It then registers the tab, font and color delegates
     * with the manager, and the color delegate gets the eyedropper flag from the arguments.
     */
    @Override
    public void initDelegate(@NonNull DelegateManager manager) {
        super.initDelegate(manager);
        mAnalyticDelegate = new TextPropertyAnalyticVMDelegate(this, new BasePropertyAnalyticVMDelegate.PropertyContext() {
            @Override
            public BaseElement getElement() {
                return getCurrentEditElement();
            }

            @Override
            public boolean isMark() {
                return mActivityCallback != null && "host_page_img_mark_type".equalsIgnoreCase(mActivityCallback.getHostPageType());
            }
        }, null);
        textEditorTabUIDelegate = new TextEditorPhoneTabUIDelegate(this, this);
        manager.addDelegate(textEditorTabUIDelegate);
        mTextFontDelegate = new TextEditFontDelegate(this, this);
        manager.addDelegate(mTextFontDelegate);
        mTextEditorColorDelegate = new TextEditorColorDelegate(this, this, getShowPipet());
        manager.addDelegate(mTextEditorColorDelegate);
    }

    @Override
    public boolean isFragmentFinishing() {
        return isFinishing();
    }

    @Override
    public void loadTextEffectModel(long effectId, long effectResId) {
        if (getPresenter() != null) {
            getPresenter().loadTextEffect(mActivity, effectId, effectResId);
        }
    }

    /**
     * An edit that began by adding an element saves history only while mIsAddHistory is set.
     * Otherwise history is saved when the JSON of the element, or of its top group, differs from
     * the JSON taken on enter, and two empty snapshots count as unchanged.
     */
    @Override
    protected boolean needSaveHistory() {
        if (mIsFromAddElement) {
            return mIsAddHistory;
        }

        BaseElement ele = mTextElementModel;
        if (mTextElementModel != null) {
            if (mTextElementModel.getTopGroupElement() != null)
                ele = mTextElementModel.getTopGroupElement();
        }
        String newelementjson = ele == null ? null : HlgGson.get().toJson(ele);
        //和原来都为空
        if (TextUtils.isEmpty(mEnterElementJson) && TextUtils.isEmpty(newelementjson))
            return false;
        return !TextUtils.equals(mEnterElementJson, newelementjson);
    }

    /**
     * Always reports the back press as handled, then restores the property menu for the element
     * still selected.
     */
    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        handleShowPropertyMenu();
        return true;
    }

    @Override
    public void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        super.onClickPainter(gestureType, actionX, actionY, rawX, rawY);
        handleShowPropertyMenu();
    }

    @Override
    public void onConfirmBtnClick() {
        this.finish();
        handleShowPropertyMenu();
    }

    /**
     * Snapshots the selected element as JSON, using its top group when it belongs to one, so
     * changes anywhere in the group show up in needSaveHistory; with nothing selected the snapshot
     * is null.
     */
    private void enterTextEditMode() {
        BaseElement baseElement = getCurrentEditor().getSelectedElement();
        if (baseElement != null) {
            if (baseElement.getTopGroupElement() != null) {
                baseElement = baseElement.getTopGroupElement();
            }
        }

        if (baseElement != null) {
            mEnterElementJson = HlgGson.get().toJson(baseElement);
        } else {
            mEnterElementJson = null;
        }
    }


    /**
     * Opening on the content tab, 0, asks the window to show the soft keyboard and to pan instead
     * of resizing.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        int tab = args.getInt(EXTRA_TEXT_MENU, 0);
        if (tab == 0 && getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(
                    LayoutParams.SOFT_INPUT_STATE_VISIBLE | LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * Deleting a text or group element closes the editor; deleting other element types leaves it
     * open.
     */
    @Override
    public void onElementDeleted(@NonNull BaseElement element) {
        super.onElementDeleted(element);
        if (element instanceof TextElementModel || element instanceof BaseGroupElement) {
            this.finish();
        }
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        enterTextEditMode();
    }

    /**
     * Stays true until the enter animation finishes, and showContentTab holds back the keyboard
     * until then; onFinish sets it back to true.
     */
    private boolean isFirstShowKeyboard = true;

    /**
     * After the enter animation, and only on the content tab, re-focuses the field and opens the
     * keyboard, toggling it first when it is not already showing.
     */
    @Override
    public void onEnterSubFragmentAnimComplete() {
        isFirstShowKeyboard = false;
        if (etTextEditContent != null && mCurrentTab == 0) {
            etTextEditContent.clearFocus();
            etTextEditContent.setFocusable(true);
            etTextEditContent.setFocusableInTouchMode(true);
            etTextEditContent.requestFocus();
            if (!KeyboardHelper.isKeyboardShowing(getActivity(), etTextEditContent)) {
                KeyboardHelper.toggleKeyboard(getActivity());
            }
            KeyboardHelper.showKeyboard(etTextEditContent);
        }
    }

    /**
     * Removes an empty ungrouped element before the base finish, then detaches the font-size
     * listener, hides the keyboard and switches the soft input to always hidden. On cancel it runs
     * the material risk check, and in every case it records the fonts used by the listed elements.
     */
    @Override
    public void onFinish(boolean result) {
        //关闭字体对话框
        FontDialogHelper.dismissDialog();
        removeCurrentEmptyTextElement();
        super.onFinish(result);
        // A grouped element is redrawn by refreshing the editor once the base finish has run.
        if (mTopGroupElementModel != null) {
            PainterEditor editor = getCurrentEditor();
            editor.refresh();
        }
        if (mTextElementModel != null) {
            mTextElementModel.setOnFontSizeScaleListener(null);
        }
        KeyboardHelper.hideKeyboard(getActivity());
        isFirstShowKeyboard = true;
        if (mActivity != null) {
            mActivity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        if (!result) {//取消编辑
            TextElementUtils.checkMaterialsRisk(mActivity, mTextElementModel);
        }
        if (mFontRecentUsedHelper != null) {
            mFontRecentUsedHelper.saveFontRecentUsed(mTextElementList);
        }
    }

    /**
     * Called by the model when its font size scales. It moves the seek bar and label to the new
     * size, except during a drag, when the bar itself drives the size.
     */
    @Override
    public void onFontSizeScale() {
        if (mTextElementModel == null || isTrackingTouch || getPresenter() == null
                || sbTextEditTypeSize == null || mTvTextSize == null) {
            return;
        }
        int index = getPresenter().getTextSizeIndex(getBaseFontSize(), getPaintInfoWidth());
        sbTextEditTypeSize.setProgress(index);
        mTvTextSize.setText(getFontSizeValue());
    }

    /**
     * Applies the effect's color resources to the element and tags its meta info with the effect
     * id. It then reloads the painter default colors and color sets and commits the element.
     */
    @Override
    public void prepareTextEffectResource(@Nullable TextElementModel colorResModel,
                                          long effectId) {
        if (mTextElementModel == null) {
            return;
        }
        AnimationCapability.applyEffect(mTextElementModel, colorResModel);
        mTextElementModel.getMetaInfo().put("text_color_effect_id",
                String.valueOf(effectId));
        if (mTextEditorColorDelegate != null) {
            mTextEditorColorDelegate.loadPainterDefaultColors(mTextElementModel);
        }
        setDefaultColor();
        updateTextRenderer();
    }

    /**
     * Also creates the recent-font helper over the same list, which onFinish uses to save the
     * fonts.
     */
    public void setTextElementList(List<TextElementModel> elementList) {
        mTextElementList = elementList;
        mFontRecentUsedHelper = new FontRecentUsedHelper(elementList);
    }

    /**
     * Arguments are read before setDefaultData so the views are filled from the loaded element.
     */
    @Override
    protected void setupData() {
        super.setupData();
        getIntentData();
        setDefaultData();
    }

    /**
     * Views are looked up before listeners are attached, because initListener wires only views
     * that were found.
     */
    @Override
    protected void setupViews(@NonNull View view) {
        super.setupViews(view);
        initView(view);
        initPanelHeight(view);
        initListener();
    }

    /**
     * Each show method records its tab index for hideTab and reports an analytics code; the color,
     * style and font tabs also hide the keyboard.
     */
    @Override
    public void showColorTab() {
        mCurrentTab = 2;
        if (mAnalyticDelegate != null) {
            mAnalyticDelegate.reportBottomTab(2);
        }
        if (mTextEditorColorDelegate != null) {
            mTextEditorColorDelegate.setPanelVisibility(View.VISIBLE);
            mTextEditorColorDelegate.initTextEffectList();
        }
        KeyboardHelper.hideKeyboard(getActivity());
    }

    /**
     * Shows and focuses the field with all text selected. The keyboard opens only after the enter
     * animation, and fonts reported missing bring up a download dialog whose dismissal acts as a
     * back press.
     */
    @Override
    public void showContentTab() {
        mCurrentTab = 0;
        if (mAnalyticDelegate != null) {
            mAnalyticDelegate.reportBottomTab(9);
        }
        if (etTextEditContent != null) {
            etTextEditContent.setVisibility(View.VISIBLE);
            etTextEditContent.setFocusable(true);
            etTextEditContent.setFocusableInTouchMode(true);
            etTextEditContent.requestFocus();
            etTextEditContent.selectAll();
            if (!isFirstShowKeyboard) {
                if (!KeyboardHelper.isKeyboardShowing(getActivity(), etTextEditContent)) {
                    KeyboardHelper.toggleKeyboard(getActivity());
                }
                KeyboardHelper.showKeyboard(etTextEditContent);
            }
        }
        // 展示对字体缺省处理的Dialog
        if (mTextElementModel != null) {
            // Collects the element's fonts that FontDialogHelper reports missing; if any are
            // found, the download dialog opens.
            List<String> fontNames = new ArrayList<>();
            for (String fontName : getFontNames(mTextElementModel)) {
                boolean defaultFont = FontDialogHelper.isFontMissing(fontName);
                if (defaultFont) {
                    fontNames.add(fontName);
                }
            }
            if (!fontNames.isEmpty()) {
                FragmentActivity activity = getTheActivity();
                if (activity != null) {
                    FontDialogHelper.showDownloadDialog(activity, fontNames, dialog -> onBackPressed());
                }
            }
        }
    }

    @Override
    public void showFontTab() {
        mCurrentTab = 5;
        if (mAnalyticDelegate != null) {
            mAnalyticDelegate.reportBottomTab(22);
        }
        if (mTextFontDelegate != null) {
            mTextFontDelegate.setContentVisibility(View.VISIBLE);
        }
        KeyboardHelper.hideKeyboard(getActivity());
        mTextFontDelegate.initTextFonts();
    }

    @Override
    public void showStyleTab() {
        mCurrentTab = 1;
        if (mAnalyticDelegate != null) {
            mAnalyticDelegate.reportBottomTab(0);
        }
        if (groupTextEditStyle != null) {
            groupTextEditStyle.setVisibility(View.VISIBLE);
        }
        KeyboardHelper.hideKeyboard(getActivity());
    }

    @Override
    public void textFontAnalytic(int tabPosition) {
        if (mAnalyticDelegate != null) {
            mAnalyticDelegate.reportFontCategory(tabPosition);
        }
    }

    @Override
    public void textUpdateTextRenderer() {
        updateTextRenderer();
    }

    /**
     * Switches the editor to another element once the view is created. Re-selecting the same
     * element resets to the content tab, and the new element's clone, colors, top group and view
     * state are then loaded.
     */
    public void updateSelectTextElement(@NonNull TextElementModel elementModel) {
        if (!isCreated()) {
            return;
        }

        if (elementModel == mTextElementModel) {
            mCurrentTab = 0;
        }
        mTextElementModel = elementModel;
        mEnterTextElement = elementModel.clone();

        if (mTextEditorColorDelegate != null) {
            mTextEditorColorDelegate.loadPainterDefaultColors(mTextElementModel);
        }

        mTopGroupElementModel = mTextElementModel.getTopGroupElement();

        // Focus is requested through post, so it runs on a later pass of the field's message queue
        // rather than during this call.
        if (mCurrentTab == 0) {
            if (etTextEditContent != null) {
                etTextEditContent.post(new Runnable() {
                    @Override
                    public void run() {
                        if (etTextEditContent != null) {
                            etTextEditContent.requestFocus();
                        }
                    }
                });
            }

        }

        setDefaultData();
    }

    /**
     * Overload with a panel height that is not from add-element and keeps the eyedropper enabled.
     */
    public static TextEditorFragment newInstance(TextElementModel resource, HashMap<String,
            Object> colorMap, int tab, int height) {
        return newInstance(resource, colorMap, tab, false, height, true);
    }

    public static TextEditorFragment newInstance(TextElementModel resource,
                                                 HashMap<String, Object> colorMap, int tab, boolean isFromAddEl) {
        return newInstance(resource, colorMap, tab, isFromAddEl, 0, true);
    }

    /**
     * Packs every option into the argument bundle; the element and the color map are stored as
     * Serializable values.
     */
    public static TextEditorFragment newInstance(TextElementModel resource,
                                                 HashMap<String, Object> colorMap, int tab, boolean isFromAddEl,
                                                 int height, boolean isEnableStraw) {
        Bundle args = new Bundle();
        TextEditorFragment fragment = new TextEditorFragment();
        args.putSerializable(EXTRA_TEXT_ELEMENT, resource);
        args.putSerializable(EXTRA_TEXT_COLOR_MAP, colorMap);
        args.putInt(EXTRA_TEXT_MENU, tab);
        args.putBoolean(EXTRA_ADD_TEXT_ELEMENT, isFromAddEl);
        args.putInt(BUNDLE_KEY_PANEL_HEIGHT, height);
        args.putBoolean(EXTRA_SHOW_PIPET, isEnableStraw);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Publishes only for elements with a non-empty link id, so editing unlinked text sends no
     * event.
     */
    final void notifyLinkedTextChanged() {
        if (mTextElementModel != null && !TextUtils.isEmpty(mTextElementModel.getLinkId())) {
            EventBusHelper.getInstance().getChannel(LINKED_TEXT_CHANGED).setValue(mTextElementModel);
        }
    }

    /**
     * Uses the first rich run's size when it is non-zero, else the element size, and clamps a
     * result of 0 or less to 1 so callers can divide by it. Runs sized 24 and 30 give 24, and an
     * element of size 0 gives 1.
     */
    private float getBaseFontSize() {
        if (mTextElementModel == null) {
            return 0F;
        }
        float baseFontSize = mTextElementModel.getFontSize();
        if (mTextElementModel.hasRichText()) {
            TextContent textContent = mTextElementModel.getContents().get(0);
            float fontSize = textContent.getFontSize();
            if (fontSize != 0) {
                baseFontSize = fontSize;
            }
        }
        if (baseFontSize <= 0) {
            baseFontSize = 1;
        }
        return baseFontSize;
    }

    /**
     * 获得元素上所有的字体名称
     */
    @NonNull
    private List<String> getFontNames(TextElementModel element) {
        // Collects distinct run fonts in run order; an element with no runs yields a list holding
        // only its own font.
        List<String> fontNames = new LinkedList<>();
        List<TextContent> contents = element.getContents();
        for (TextContent content : contents) {
            String fontFamily = content.getFontFamily();
            if (fontNames.contains(fontFamily)) {
                continue;
            }
            fontNames.add(fontFamily);
        }
        if (fontNames.isEmpty()) {
            fontNames.add(element.getFontFamily());
        }
        return fontNames;
    }

    /**
     * Shows the whole-number base size, or "..." when any rich run differs from it: runs of 24 and
     * 30 give "...", and a plain size of 18.5 gives "18".
     */
    private String getFontSizeValue() {
        if (mTextElementModel == null) {
            return "";
        }
        float baseFontSize = getBaseFontSize();
        boolean isRich = false;
        if (mTextElementModel.hasRichText()) {
            List<TextContent> contents = mTextElementModel.getContents();
            for (TextContent content : contents) {
                if (content.getFontSize() != baseFontSize) {
                    isRich = true;
                    break;
                }
            }
        }
        return isRich ? "..." : String.valueOf((int) baseFontSize);
    }

    /**
     * Reads the element, color map, starting tab and add-element flag; with no element the editor
     * finishes at once. mIsAddHistory starts equal to the add-element flag, and
     * removeCurrentEmptyTextElement may later change it.
     */
    private void getIntentData() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        mTextElementModel = (TextElementModel) args.getSerializable(EXTRA_TEXT_ELEMENT);
        // 没有文字元素时直接结束
        if (mTextElementModel == null) {
            finish();
            return;
        }
        mEnterTextElement = mTextElementModel.clone();
        mTopGroupElementModel = mTextElementModel.getTopGroupElement();

        HashMap<String, Object> colorMap = (HashMap<String, Object>) args.getSerializable(EXTRA_TEXT_COLOR_MAP);
        if (mTextEditorColorDelegate != null) {
            mTextEditorColorDelegate.setDefaultColorMap(colorMap);
        }
        if (getArguments() != null) {
            mCurrentTab = getArguments().getInt(EXTRA_TEXT_MENU, 0);
            if (textEditorTabUIDelegate != null) {
                textEditorTabUIDelegate.setTabIndex(mCurrentTab);
            }
            mIsFromAddElement = getArguments().getBoolean(EXTRA_ADD_TEXT_ELEMENT, false);
            //添加文字说明本次编辑操作需要保存历史记录
        }

        mIsAddHistory = mIsFromAddElement;

    }

    /**
     * Canvas width, passed to the presenter's size and progress conversions and used as the upper
     * size bound in scaleFontStep.
     */
    private float getPaintInfoWidth() {
        return getCurrentEditor().getPainterInfo()
                .getWidth();
    }

    /**
     * The eyedropper defaults to enabled when there are no arguments or the flag is absent.
     */
    private boolean getShowPipet() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getBoolean(EXTRA_SHOW_PIPET, true);
        }
        return true;
    }

    /**
     * Restores the property menu for a selected text element, or for a selected group that holds
     * at least one text element; without an editor manager nothing happens.
     */
    private void handleShowPropertyMenu() {
        PainterEditor painterEditor = getCurrentEditor();
        if (getEditorManager() == null) {
            return;
        }
        BaseElement element = painterEditor.getSelectedElement();
        if (element instanceof TextElementModel) {
            getEditorManager().showPropertyMenu(element, false);
        } else if (element instanceof BaseGroupElement) {
            BaseGroupElement groupElementModel = (BaseGroupElement) element;
            if (TextElementUtils.findFirstTextElement(groupElementModel) != null) {
                getEditorManager().showPropertyMenu(element, false);
            }
        }
    }

    private void initContentListener() {
        if (etTextEditContent != null)
            etTextEditContent.addTextChangedListener(new TextChangeWatcher(this));
    }

    private void initListener() {
        initContentListener();
        initStyleListener();
    }

    /**
     * A positive height argument overrides the panel's layout height; 0 keeps the height from the
     * layout.
     */
    private void initPanelHeight(@NonNull View rootView) {
        int height = 0;
        Bundle args = getArguments();
        if (args != null) {
            height = args.getInt(BUNDLE_KEY_PANEL_HEIGHT, 0);
        }

        if (height > 0) {
            View panelView = rootView.findViewById(getPanelViewId());
            if (panelView != null) {
                ViewGroup.LayoutParams params = panelView.getLayoutParams();
                params.height = height;
                rootView.requestLayout();
            }
        }
    }

    private void initStyleListener() {
        if (ivTextEditTypoAlign != null) {
            // 对齐方式循环切换：左 -> 居中 -> 右 -> 两端 -> 左
            ivTextEditTypoAlign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentSelectedTypoAlign == 0) {
                        setTypoAlign(1);
                    } else if (mCurrentSelectedTypoAlign == 1) {
                        setTypoAlign(2);
                    } else if (mCurrentSelectedTypoAlign == 2) {
                        setTypoAlign(3);
                    } else if (mCurrentSelectedTypoAlign == 3) {
                        setTypoAlign(0);
                    }
                }
            });
        }

        if (ivTextEditStyleDirection != null) {
            ivTextEditStyleDirection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTextElementModel == null)
                        return;
                    // Any mode other than horizontal-tb, including null, switches to
                    // horizontal-tb; horizontal-tb switches to vertical-lr.
                    if ("horizontal-tb".equals(mTextElementModel.getWritingMode())) {
                        setTypoDirection("vertical-lr");
                    } else {
                        setTypoDirection("horizontal-tb");
                    }
                }
            });
        }

        if (ivTextEditStyleBold != null) {
            ivTextEditStyleBold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTextElementModel == null || ivTextEditStyleBold == null) {
                        return;
                    }
                    // Toggles the button, then writes weight 700 or 400 to the element and passes
                    // the same weight to TextElementHelper.setContentsFontWeight.
                    boolean isSelected = !ivTextEditStyleBold.isSelected();
                    ivTextEditStyleBold.setSelected(isSelected);
                    int fontWeight = isSelected ? 700 : 400;
                    mTextElementModel.setFontWeight(fontWeight);
                    TextElementHelper.setContentsFontWeight(mTextElementModel, fontWeight);
                    updateTextRenderer();
                }
            });

        }
        if (ivTextEditStyleItaly != null) {
            ivTextEditStyleItaly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTextElementModel == null
                            || ivTextEditStyleItaly == null) {
                        return;
                    }
                    // The old selection decides the new style: a selected button means the text
                    // was italic, so it becomes normal.
                    boolean selected = ivTextEditStyleItaly.isSelected();
                    ivTextEditStyleItaly.setSelected(!selected);
                    String fontStyle = selected ? "normal" : "italic";
                    mTextElementModel.setFontStyle(fontStyle);
                    TextElementHelper.syncFontStyle(mTextElementModel, null);
                    updateTextRenderer();
                }
            });
        }
        if (ivColumnSpace != null) {
            ivColumnSpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTextSpaceDialog();
                }
            });
        }
        if (ivRowSpace != null) {
            ivRowSpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTextSpaceDialog();
                }
            });
        }

        if (sbTextEditTypeSize != null) {
            sbTextEditTypeSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mTextElementModel == null || mTvTextSize == null || getPresenter() == null) {
                        return;
                    }

                    // Progress set by code, for example from onFontSizeScale, only refreshes the
                    // label and leaves the model unchanged.
                    if (!fromUser) {
                        mTvTextSize.setText(getFontSizeValue());
                        return;
                    }
                    float baseFontSize = getBaseFontSize();
                    final float fontSize = getPresenter().getScaledTextSize(progress, getPaintInfoWidth());
                    mTvTextSize.setText(String.valueOf((int) fontSize));
                    // Before scaling, rich runs are set to the base size, so mixed run sizes
                    // become one size.
                    updateRichTextFontSize();

                    // The chosen size is applied as a ratio of the current base size: dragging
                    // from 20 to 30 gives a scale of 1.5.
                    float scale = fontSize / baseFontSize;
                    notifyTextElementChange(scale);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    //设置操作flag
                    if (mTextElementModel != null) {
                        mTextElementModel.markGestureOperated();
                    }
                    isTrackingTouch = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // When the drag ends the model gets onUp and is committed once more.
                    isTrackingTouch = false;
                    if (mTextElementModel != null) {
                        mTextElementModel.onUp();
                    }
                    updateTextRenderer();
                }
            });

        }
        if (ivTextEditStyleUnderLine != null) {
            ivTextEditStyleUnderLine.setOnClickListener(v -> notifyUnderLineAndDeleteLineStyle(v));
        }

        if (ivTextEditStyleDeleteLine != null) {
            ivTextEditStyleDeleteLine.setOnClickListener(v -> notifyUnderLineAndDeleteLineStyle(v));
        }
        if (mTvTextSize != null) {
            mTvTextSize.setOnTouchListener(new View.OnTouchListener() {

                // Press-and-hold state: downTime times the press, disposable holds the repeating
                // timer, and paintWidth caps the size.
                long downTime = 0;
                Disposable disposable = null;
                float baseFontSize = 0;
                final float paintWidth = getPaintInfoWidth();

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mTextElementModel == null) {
                        return false;
                    }
                    // The base size is read again on each touch event, before the action is
                    // handled.
                    baseFontSize = getBaseFontSize();
                    int action = event.getAction();
                    // A press starts a timer that first fires after one second and then every
                    // second; release or cancel stops it, and a release within 300 ms also counts
                    // as a single one-step tap.
                    if (action == MotionEvent.ACTION_DOWN) {
                        downTime = System.currentTimeMillis();
                        //每秒增加1次
                        disposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> onTick(aLong));
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                        long upTime = System.currentTimeMillis();
                        if (action == MotionEvent.ACTION_UP && upTime - downTime < 300) {
                            //短按增加1号
                            scaleFontStep(1);
                        }
                    }
                    return true;
                }

                private void onTick(Long aLong) throws Exception {
                    // Stops repeating once the editor is closing or the label has left the window.
                    if (isFinishing() || mTvTextSize == null || !mTvTextSize.isAttachedToWindow()) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                        return;
                    }
                    //每秒增加5号
                    scaleFontStep(5);
                }

                // Grows the size by step but never past the canvas width, and does nothing once
                // the base size has reached that width. With base 40, step 5 and width 1000 the
                // size becomes 45 and the scale 1.125.
                void scaleFontStep(int step) {
                    if (sbTextEditTypeSize == null || getPresenter() == null) {
                        return;
                    }
                    if (baseFontSize < paintWidth) {
                        float tempFontSize = Math.min(baseFontSize + step, paintWidth);
                        int progress = getPresenter().getTextSizeIndex(tempFontSize, paintWidth);
                        sbTextEditTypeSize.setProgress(progress);
                        float scale = tempFontSize / baseFontSize;
                        updateRichTextFontSize();
                        notifyTextElementChange(scale);
                    }
                }
            });
        }
    }

    /**
     * Applies a size ratio inside changeText. Elements that adapt fully scale as a parent would on
     * both axes, while others scale only their content; sizes and the text rect are then
     * recomputed and the element is committed.
     */
    private void notifyTextElementChange(final float scale) {
        if (mTextElementModel == null) {
            return;
        }
        TextElementUtil.changeText(mTextElementModel, new TextElementUtil.TextChangeListener() {
            @Override
            public void doTextChange(@NonNull TextElementModel model) {
                if (mTextElementModel == null) {
                    return;
                }
                if (mTextElementModel.autoAdaptiveAll()) {
                    mTextElementModel.onParentScale(scale, scale);
                } else {
                    mTextElementModel.onContentScale(scale);
                }
                mTextElementModel.resetWidthHeightAndTextRect();
            }

            @Override
            public void afterTextChange(@NonNull TextElementModel model) {
                updateTextRenderer();
            }
        });
    }

    /**
     * Underline and strikethrough exclude each other: turning one on deselects the other, and
     * turning a selected one off writes "none". A click from any other view keeps the current
     * decoration but still syncs and commits it.
     */
    private void notifyUnderLineAndDeleteLineStyle(View v) {
        if (mTextElementModel == null || ivTextEditStyleUnderLine == null
                || ivTextEditStyleDeleteLine == null) {
            return;
        }
        boolean isUnderLineSelected = ivTextEditStyleUnderLine.isSelected();
        boolean isDeleteLineSelected = ivTextEditStyleDeleteLine.isSelected();
        String deleteLine = mTextElementModel.getTextDecoration();
        if (v == ivTextEditStyleUnderLine) {
            ivTextEditStyleUnderLine.setSelected(!isUnderLineSelected);
            if (isUnderLineSelected) {
                deleteLine = "none";
            } else {
                if (isDeleteLineSelected) {
                    ivTextEditStyleDeleteLine.setSelected(false);
                }
                deleteLine = "underline";
            }
        } else if (v == ivTextEditStyleDeleteLine) {
            ivTextEditStyleDeleteLine.setSelected(!isDeleteLineSelected);
            if (isDeleteLineSelected) {
                deleteLine = "none";
            } else {
                if (isUnderLineSelected) {
                    ivTextEditStyleUnderLine.setSelected(false);
                }
                deleteLine = "line-through";
            }
        }
        mTextElementModel.setTextDecoration(deleteLine);
        TextElementHelper.syncTextDecoration(mTextElementModel, null);
        updateTextRenderer();
    }

    private void initView(@NonNull View rootView) {
        etTextEditContent = rootView.findViewById(R.id.et_text_edit_content);
        llTextEditFontSize = rootView.findViewById(R.id.ll_text_edit_style_font_size);
        ivTextEditStyleUnderLine = rootView.findViewById(R.id.iv_text_edit_typo_underline);
        ivTextEditStyleDirection = rootView.findViewById(R.id.iv_text_edit_typo_direction);
        sbTextEditTypeSize = rootView.findViewById(R.id.sb_text_edit_typo_size);
        ivTextEditTypoAlign = rootView.findViewById(R.id.iv_text_edit_typo_align);
        ivTextEditStyleBold = rootView.findViewById(R.id.iv_text_edit_typo_bold);
        ivTextEditStyleItaly = rootView.findViewById(R.id.iv_text_edit_typo_italy);
        ivTextEditStyleDeleteLine = rootView.findViewById(R.id.iv_text_edit_typo_deleteline);
        ivRowSpace = rootView.findViewById(R.id.iv_text_edit_typo_row_space);
        ivColumnSpace = rootView.findViewById(R.id.iv_text_edit_typo_column_space);
        groupTextEditStyle = rootView.findViewById(R.id.style_layout);
        bottomBgView = rootView.findViewById(R.id.bg_view);
        mTvTextSize = rootView.findViewById(R.id.tv_text_size_value);
    }

    /**
     * Whether an add-element edit should record history. It starts equal to mIsFromAddElement, and
     * removeCurrentEmptyTextElement sets it to the opposite of that flag when it removes empty
     * text.
     */
    private boolean mIsAddHistory;
    /**
     * Set just before a programmatic setText, so TextChangeWatcher skips the next change once and
     * then clears it.
     */
    boolean mIsSetEditText = false;
    private boolean mIsFromAddElement;

    /**
     * 文本框为空的时候删掉
     */
    private void removeCurrentEmptyTextElement() {
        // Only ungrouped elements are removed, when the content is null or blank after trimming.
        // Removing text that was already there sets mIsAddHistory, so the deletion is recorded.
        if (mTextElementModel != null) {
            BaseGroupElement group = mTextElementModel.getTopGroupElement();
            if (group == null) {
                if (mTextElementModel.getContent() == null || StringUtils.isEmpty(mTextElementModel.getContent().trim())) {
                    //从添加文字过来的会在退出时删除整个元素，不需要添加当前记录
                    mIsAddHistory = !mIsFromAddElement;
                    PainterEditor mEditor = getCurrentEditor();
                    mEditor.removeElement(this.mTextElementModel);
                }
            }
        }
    }

    private void setDefaultColor() {
        if (mTextEditorColorDelegate != null) {
            mTextEditorColorDelegate.reloadColorSets();
        }
    }

    /**
     * Raises mIsSetEditText first so the watcher ignores this setText, then places the cursor at
     * the end of the text.
     */
    private void setDefaultContent() {
        if (mTextElementModel == null) {
            return;
        }
        if (etTextEditContent == null) {
            return;
        }
        mIsSetEditText = true;
        String content = mTextElementModel.getContent();
        etTextEditContent.setText(content);
        String text = etTextEditContent.getText().toString();
        etTextEditContent.setSelection(!TextUtils.isEmpty(text) ? text.length() : 0);
    }

    /**
     * Refreshes content, style, colors and the font page from the current element, then reselects
     * the current tab.
     */
    private void setDefaultData() {
        setDefaultContent();
        setDefaultStyle();
        setDefaultColor();
        if (mTextFontDelegate != null) {
            mTextFontDelegate.reloadCurrentPage();
        }
        if (textEditorTabUIDelegate != null) {
            textEditorTabUIDelegate.selectTab(mCurrentTab);
        }
    }

    /**
     * 设置Style元素的始终项
     */
    private void setDefaultStyle() {
        if (mTextElementModel == null) {
            return;
        }
        // For rich text a button shows as selected only when every run has that style. Runs with
        // weight 0 are skipped for bold, and runs without a style or decoration fall back to the
        // element's value; plain text is read from the element directly.
        boolean isBold = true;
        boolean isItaly = true;
        boolean isUnderline = true;
        boolean isDeleteLine = true;
        if (mTextElementModel.hasRichText()) {
            isBold = true;
            isItaly = true;
            isUnderline = true;
            isDeleteLine = true;
            List<TextContent> contents = mTextElementModel.getContents();
            for (TextContent content : contents) {
                if (content.getFontWeight() != 0) {
                    isBold &= TextElementUtils.isBoldFontWeight(content.getFontWeight());
                }
                isItaly &= TextElementModel.isItalic(content.getFontStyle() != null ? content.getFontStyle() : mTextElementModel.getFontStyle());
                String textDecoration = content.getTextDecoration() != null ? content.getTextDecoration() : mTextElementModel.getTextDecoration();
                isUnderline &= TextElementModel.isUnderLine(textDecoration);
                isDeleteLine &= TextElementModel.isDeleteLine(textDecoration);
            }
        } else {
            isBold = TextElementUtils.isBoldFontWeight(mTextElementModel.getFontWeight());
            isItaly = TextElementModel.isItalic(mTextElementModel.getFontStyle());
            isUnderline = TextElementModel.isUnderLine(mTextElementModel.getTextDecoration());
            isDeleteLine = TextElementModel.isDeleteLine(mTextElementModel.getTextDecoration());
        }

        if (llTextEditFontSize != null) {
            llTextEditFontSize.setVisibility(View.VISIBLE);
        }

        if (sbTextEditTypeSize != null && getPresenter() != null) {
            int progress = getPresenter().getTextSizeIndex(getBaseFontSize(), getPaintInfoWidth());
            sbTextEditTypeSize.setProgress(progress);
        }

        if (mTvTextSize != null) {
            mTvTextSize.setText(getFontSizeValue());
        }

        // Registers this fragment so later model-side size changes move the seek bar through
        // onFontSizeScale.
        mTextElementModel.setOnFontSizeScaleListener(this);
        if (ivTextEditStyleBold != null) {
            ivTextEditStyleBold.setSelected(isBold);
        }
        if (ivTextEditStyleItaly != null) {
            ivTextEditStyleItaly.setSelected(isItaly);
        }
        if (ivTextEditStyleUnderLine != null) {
            ivTextEditStyleUnderLine.setSelected(isUnderline);
        }
        if (ivTextEditStyleDeleteLine != null) {
            ivTextEditStyleDeleteLine.setSelected(isDeleteLine);
        }

        setDefaultTypoAlign();
    }

    /**
     * Maps the element's align string to an index, with unknown values becoming left, and updates
     * the icon without writing back. The writing mode goes through the same display-only call, and
     * with no align value nothing is done.
     */
    private void setDefaultTypoAlign() {
        if (mTextElementModel == null) {
            return;
        }
        if (mTextElementModel.getTextAlign() != null) {
            String textAlign = mTextElementModel.getTextAlign();
            switch (textAlign) {
                case "justify":
                    mCurrentSelectedTypoAlign = 3;
                    break;
                case "left":
                    mCurrentSelectedTypoAlign = 0;
                    break;
                case "right":
                    mCurrentSelectedTypoAlign = 2;
                    break;
                case "center":
                    mCurrentSelectedTypoAlign = 1;
                    break;
                default:
                    mCurrentSelectedTypoAlign = 0;
                    break;
            }
            setTypoAlign(mCurrentSelectedTypoAlign, false);
            setTypoDirection(mTextElementModel.getWritingMode(), false);
        }
    }

    private void setTypoAlign(int index) {
        setTypoAlign(index, true);
    }

    /**
     * Always stores the index and sets the icon, and an out-of-range index shows the left icon;
     * the model changes only when isChangeValue is true.
     */
    private void setTypoAlign(int index, boolean isChangeValue) {
        mCurrentSelectedTypoAlign = index;
        switch (index) {
            case 0:
                if (ivTextEditTypoAlign != null) {
                    ivTextEditTypoAlign.setImageResource(R.drawable.ic_align_left);
                }
                break;
            case 2:
                if (ivTextEditTypoAlign != null) {
                    ivTextEditTypoAlign.setImageResource(R.drawable.ic_align_right);
                }
                break;
            case 3:
                if (ivTextEditTypoAlign != null) {
                    ivTextEditTypoAlign.setImageResource(R.drawable.ic_align_justify);
                }
                break;
            case 1:
                if (ivTextEditTypoAlign != null) {
                    ivTextEditTypoAlign.setImageResource(R.drawable.ic_align_middle);
                }
                break;
            default:
                if (ivTextEditTypoAlign != null) {
                    ivTextEditTypoAlign.setImageResource(R.drawable.ic_align_left);
                }
                break;
        }

        if (isChangeValue) {
            updateElementTypoAlign(index);
        }
    }

    private void setTypoDirection(String index) {
        setTypoDirection(index, true);
    }

    /**
     * An empty mode means horizontal-tb. A changed mode is applied inside changeText: the gradient
     * angle and the auto-adapt direction are converted before the mode is set, then the resize
     * direction and the width and height are swapped before sizes are recomputed. With
     * isChangeValue false nothing changes.
     */
    private void setTypoDirection(String writingMode, boolean isChangeValue) {
        if (TextUtils.isEmpty(writingMode)) {
            writingMode = "horizontal-tb";
        }
        final String direction = writingMode;
        if (isChangeValue) {
            if (mTextElementModel != null && !direction.equals(mTextElementModel.getWritingMode())) {
                TextElementUtil.changeText(mTextElementModel, new TextElementUtil.TextChangeListener() {
                    @Override
                    public void doTextChange(@NonNull TextElementModel model) {
                        //先调整渐变的角度
                        model.convertGradientBackgroundAngle();
                        //元素自适应方式 调整方向后的大小方向也会改变
                        model.convertAutoAdaptiveDirection();
                        //write mode changed
                        model.setWritingMode(direction);
                        model.convertResizeDirection();
                        model.exchangeElementWidthHeight();
                        //重算Element和textRect的大小
                        model.resetWidthHeightAndTextRect();
                    }

                    @Override
                    public void afterTextChange(@NonNull TextElementModel model) {
                        updateTextRenderer();
                    }
                });
            }
        }
    }

    /**
     * Opens the spacing dialog sized to the bottom panel. Type 0 sets letter spacing and type 1
     * line height, while other types only recompute the sizes before the commit.
     */
    private void showTextSpaceDialog() {
        if (mTextElementModel == null || bottomBgView == null) {
            return;
        }
        new TextSpacingDialog()
                .setElementData(mTextElementModel)
                .setCustomPanelHeight(bottomBgView.getHeight())
                .setOnSetSpacingListener(new TextSpacingDialog.SpacingChangeListener() {
                    @Override
                    public void onSpacingChanged(final int type, final float value) {
                        if (mTextElementModel == null) {
                            return;
                        }
                        TextElementUtil.changeText(mTextElementModel, new TextElementUtil.TextChangeListener() {
                            @Override
                            public void doTextChange(@NonNull TextElementModel model) {
                                switch (type) {
                                    case 0:
                                        model.setLetterSpacing(value);
                                        break;
                                    case 1:
                                        model.setLineHeight(value);
                                        break;
                                    default:
                                        break;
                                }
                                model.resetWidthHeightAndTextRect();
                            }

                            @Override
                            public void afterTextChange(@NonNull TextElementModel model) {
                                updateTextRenderer();
                            }
                        });
                    }
                })
                .show(getFragmentManager());
    }

    /**
     * Maps the index back to an align string, with unknown indexes becoming left, and sets it
     * inside changeText before recomputing sizes.
     */
    private void updateElementTypoAlign(int index) {
        if (mTextElementModel == null) {
            return;
        }

        final String align;
        switch (index) {
            case 3:
                align = "justify";
                break;
            case 0:
                align = "left";
                break;
            case 2:
                align = "right";
                break;
            case 1:
                align = "center";
                break;
            default:
                align = "left";
                break;
        }

        TextElementUtil.changeText(mTextElementModel, new TextElementUtil.TextChangeListener() {
            @Override
            public void doTextChange(@NonNull TextElementModel model) {
                mTextElementModel.setTextAlign(align);
                model.resetWidthHeightAndTextRect();
            }

            @Override
            public void afterTextChange(@NonNull TextElementModel model) {
                updateTextRenderer();
            }
        });
    }

    /**
     * 根据用户输入内容处理富文本内容
     */
    final void updateRichText(int start, int lengthBefore, int lengthAdd,
                        @NonNull TextElementModel fromElement, String afterStr) {
        // Splices one edit into the style runs. The element still holds the old text, the edit
        // removed lengthBefore characters at start and added lengthAdd, and afterStr is the whole
        // new text.
        if (fromElement.getContent() == null) {
            return;
        }

        // When all old text was removed, one run with the first run's style is kept; it is cloned
        // before the list is cleared and is added back only if new text remains.
        if (lengthBefore == fromElement.getContent()
                .length()) {
            //删除了全部文字
            TextContent firstContent = fromElement.getContents()
                    .get(0);
            firstContent = firstContent.clone();
            fromElement.getContents()
                    .clear();
            if (firstContent != null && !TextUtils.isEmpty(afterStr)) {
                firstContent.setContent(afterStr);
                fromElement.getContents()
                        .add(firstContent);
            }
            return;
        }
        int index = 0;
        final List<TextContent> prepareForDeletions = new ArrayList<>();
        for (TextContent content : fromElement.getContents()) {
            int contentLength = content.getContent()
                    .length();
            boolean endedModified = false;
            int end = index + contentLength;
            // A run that holds start takes its new text from afterStr up to its new end. For runs
            // "ab" and "cd", typing X at 2 gives newEnd 3, so the first run becomes "abX" and "cd"
            // is left as it was.
            if ((index == 0 || start > index) && start <= end) {
                int modifyCount = Math.min(end - start, lengthBefore);
                int newEnd = end - modifyCount + lengthAdd;
                if (newEnd > index) {
                    String newContent = afterStr.substring(index, Math.min(newEnd, afterStr.length()));
                    content.setContent(newContent);
                    endedModified = true;
                }
            }

            // Runs that begin at or after start are dropped when fully removed, or trimmed at the
            // front. Deleting "bc" from runs "ab" and "cd" leaves "a" from the first run and "d"
            // from the second.
            if (start <= index) {
                if (start + lengthBefore >= end) {
                    prepareForDeletions.add(content);
                } else if (!endedModified) {
                    if (start + lengthBefore >= index) {
                        // When a leading run is fully replaced from offset 0 it is queued for
                        // deletion, so the typed text goes before the next run: replacing "ab" in
                        // runs "ab" and "cd" with X leaves one run, "Xcd".
                        String newContent = (start == 0 && index != 0 && lengthAdd != 0) ?
                                afterStr.substring(0, lengthAdd) : "";
                        newContent += content.getContent()
                                .substring(start + lengthBefore - index);
                        content.setContent(newContent);
                    }
                }
            }
            index += contentLength;
        }
        //删除空元素
        for (TextContent prepareForDeletion : prepareForDeletions) {
            // Runs are removed after the loop, because removing inside the for-each loop would
            // change the list while it is being iterated.
            fromElement.getContents()
                    .remove(prepareForDeletion);
        }
    }

    /**
     * For rich text, passes the base size (the first run's size when non-zero) to
     * setContentsFontSize and sets it on the element; plain text is left alone.
     */
    private void updateRichTextFontSize() {
        if (mTextElementModel != null && mTextElementModel.hasRichText()) {
            float baseFontSize = getBaseFontSize();
            TextElementHelper.setContentsFontSize(mTextElementModel, baseFontSize);
            mTextElementModel.setFontSize(baseFontSize);
        }
    }

    /**
     * Commits the top group when the element is grouped, otherwise the element itself; with
     * neither set nothing is committed.
     */
    final void updateTextRenderer() {
        PainterEditor painterEditor = getCurrentEditor();
        if (this.mTopGroupElementModel != null) {
            painterEditor.commitElement(this.mTopGroupElementModel);
        } else if (this.mTextElementModel != null) {
            painterEditor.commitElement(this.mTextElementModel);
        }
    }

}

/*
 * Holds the options for one picker session as a fluent builder. create(mode) is the only entry
 * point, and every setter returns this so calls chain, as in
 * create(2).setMaxCount(9).setSpanCount(3). The mode is fixed at creation; it decides isMultiMode
 * and whether setSpanCount keeps its argument. PickerManager reads showHeader, enableDrag,
 * enableVideoRecord, enableBrowse, maxVideoDuration and the video suffixes to choose and start a
 * scan task. Several setters write fields whose getters carry other names, so a value's setter and
 * getter do not always match by name.
 */
package app.picker.selection;

import app.picker.callback.CompressCallback;
import app.picker.callback.CropCallback;
import app.picker.callback.PickCallback;
import app.picker.callback.PickerCallback;
import app.picker.callback.PreviewCallback;
import app.picker.callback.VideoCallback;

import com.ixsatix.module.imagepicker.picker.callback.IPickerImageLoader;

import picker.ImagePickCallback;

import java.util.ArrayList;

public class PickerConfig {
    private boolean enableImage = true;
    private boolean enableCrop = false;
    private int minCount = -1;
    /**
     * Separate from MediaSelectionManager's own maxCount; nothing in this class copies one into
     * the other.
     */
    private int maxCount = -1;
    private boolean enableSelectOriginal = false;
    private boolean enablePreview = false;
    private boolean enableCamera = false;
    private boolean showHeader = true;
    private boolean enableDrag = true;
    private int spanCount = 1;
    private int pageSize = 4;
    private boolean enableDelete = false;
    private boolean enableVideoRecord = false;
    private boolean enableBrowse = false;
    private long minVideoDuration = -1;
    private long maxVideoDuration = -1;
    private long maxTotalDuration = -1;
    private boolean enableTrim = false;
    /**
     * Stays null until getVideoSuffixes first fills in its default; no setter in this class
     * assigns it.
     */
    private String[] videoSuffixes;   //支持的后缀名
    private PickerCallback callback;
    private VideoCallback videoCallback;
    private PickCallback selectListener;
    private IPickerImageLoader imageLoader;
    /**
     * Set only by the private constructor, so every later spanCount and multi-mode decision uses
     * the mode passed to create.
     */
    private int mode;
    private boolean showNumber = true;
    private Integer limitCount = null;
    private boolean showCamera;
    private boolean showTimeTag = true;
    private boolean showSelectOrder = true;
    private String outputPath;
    private String title;
    private String defaultTitle;
    private boolean enableRotate = false;
    private boolean enableLongPressPreview=false;
    private ImagePickCallback itemCallback;
    private boolean showCreateCanvas = false;

    public boolean isEnableRotate() {
        return enableRotate;
    }

    public boolean isEnableVideoRecord(){
        return enableVideoRecord;
    }

    public boolean isEnableLongPressPreview(){
        return enableLongPressPreview;
    }

    public boolean isMultiMode() {
        // Every other value counts as single mode, including 0, which PickerManager uses for the
        // configs it creates itself.
        return mode == 3 || mode == 2 || mode == 4;
    }

    public boolean isEnableBrowse() {
        return enableBrowse;
    }

    public boolean isShowNumber() {
        return showNumber;
    }

    public boolean isEnableTrim(){
        return enableTrim;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean isShowTimeTag() {
        return showTimeTag;
    }

    public boolean isShowSelectOrder() {
        return showSelectOrder;
    }

    private String saveDirectory;

    private String cameraPath = null;

    public boolean isShowHeader() {
        return showHeader;
    }

    public boolean isEnableImage() {
        return enableImage;
    }

    public boolean isEnableCamera() {
        return enableCamera;
    }

    public boolean isEnableCrop() {
        return enableCrop;
    }

    public boolean isEnablePreview() {
        return enablePreview;
    }

    public boolean isEnableDrag() {
        return enableDrag;
    }

    public boolean isEnableDelete() {
        return enableDelete;
    }

    private String cropRatio = "3:4";

    /**
     * Stays 0 until setTitleTextColor stores a value.
     */
    private int columnCount;

    public PickerConfig setEnablePreview(boolean enablePreview) {
        this.enablePreview = enablePreview;
        return this;
    }

    public PickerConfig setEnableBrowse(boolean enableBrowse) {
        this.enableBrowse = enableBrowse;
        return this;
    }

    public PickerConfig setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PickerConfig setEnableRotate(boolean enableRotate) {
        this.enableRotate = enableRotate;
        return this;
    }

    public PickerConfig setMaxVideoDuration(long maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
        return this;
    }

    public PickerConfig setMaxTotalDuration(long maxTotalDuration) {
        this.maxTotalDuration = maxTotalDuration;
        return this;
    }

    public PickerConfig setMinVideoDuration(long minVideoDuration) {
        this.minVideoDuration = minVideoDuration;
        return this;
    }

    /** Shows the strip of picked items (read as isEnableCamera). */
    public PickerConfig setShowSelectedBar(boolean showSelectedBar) {
        this.enableCamera = showSelectedBar;
        return this;
    }

    /** The hint shown above the grid when preview is enabled (read as getOutputPath). */
    public PickerConfig setHintText(String hintText) {
        this.outputPath = hintText;
        return this;
    }

    /** The text of the title bar's left button, which leaves the picker (read as getSaveDirectory). */
    public PickerConfig setCancelText(String cancelText) {
        this.saveDirectory = cancelText;
        return this;
    }

    /** The colour the title bar and status bar are painted in (read as getColumnCount). */
    public PickerConfig setTitleTextColor(int color) {
        this.columnCount = color;
        return this;
    }

    /** Told of each item picked or unpicked, with the selection after it. */
    public PickerConfig setItemSelectCallback(ImagePickCallback itemCallback) {
        this.itemCallback = itemCallback;
        return this;
    }

    /** Whether the image editor opens its create-canvas page with this config instead of the picker. */
    public PickerConfig setShowCreateCanvas(boolean showCreateCanvas) {
        this.showCreateCanvas = showCreateCanvas;
        return this;
    }

    public boolean isShowCreateCanvas() {
        return showCreateCanvas;
    }

    /** The paths shown as picked when the picker opens; null for none. */
    public PickerConfig setSelectedPaths(ArrayList<String> selectedPaths) {
        // Keeps the caller's list itself, so later changes to that list show through
        // getSelectedItems. Passing null leaves no preselection.
        this.selectedItems = selectedPaths;
        return this;
    }

    public PickerConfig setCropRatio(String cropRatio) {
        this.cropRatio = cropRatio;
        return this;
    }

    public PickerConfig setSpanCount(int spanCount) {
        // Values below 1 are ignored and the span stays as it was, 1 by default.
        // create(2).setSpanCount(3) gives 3, while create(0).setSpanCount(3) still gives 1.
        if (spanCount < 1)
            return this;
        // 模式 0、1 下固定为 1
        switch (mode) {
            case 0:
            case 1:
                this.spanCount = 1;
                break;
            default:
                this.spanCount = spanCount;
                break;
        }
        return this;
    }

    /**
     * Private, so create is the only way in and mode can't change afterwards.
     */
    private PickerConfig(int mode) {
        this.mode = mode;
    }

    public static PickerConfig create(int mode) {
        return new PickerConfig(mode);
    }

    public PickerConfig setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public PickerConfig setCallback(PickerCallback callback) {
        this.callback = callback;
        return this;
    }

    public PickerConfig setVideoCallback(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
        return this;
    }

    public PickerConfig setSelectListener(PickCallback selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public PickerConfig setEnableVideoRecord(boolean enableVideoRecord) {
        this.enableVideoRecord = enableVideoRecord;
        return this;
    }

    public PickerCallback getCallback() {
        return this.callback;
    }

    public PickerConfig setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        return this;
    }

    public VideoCallback getVideoCallback() {
        return this.videoCallback;
    }


    public PickerConfig setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
        return this;
    }

    public PreviewCallback getPreviewCallback() {
        return null;
    }

    public PickCallback getSelectListener() {
        return this.selectListener;
    }

    public IPickerImageLoader getImageLoader() {
        return this.imageLoader;
    }

    public CropCallback getCropCallback() {
        return null;
    }

    public CompressCallback getCompressCallback() {
        return null;
    }

    /**
     * Raw list that is null unless setSelectedPaths has run.
     */
    private ArrayList selectedItems;

    public ArrayList getSelectedItems() {
        return this.selectedItems;
    }

    public String getSaveDirectory() {
        return this.saveDirectory;
    }

    public String[] getVideoSuffixes(){
        // The first call stores a single ".mp4" entry, so later calls return that same array.
        // Changes a caller makes to it stay in this config and reach later scan tasks.
        if (videoSuffixes == null) {
            videoSuffixes = new String[]{".mp4"};
        }
        return videoSuffixes;
    }

    public int getSpanCount() {
        return this.spanCount;
    }

    public String getCropRatio() {
        return cropRatio;
    }

    public String getDefaultTitle() {
        return this.defaultTitle;
    }

    public Integer getLimitCount() {
        return limitCount;
    }

    public ImagePickCallback getItemCallback() {
        return itemCallback;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public PickerConfig setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public int getMinCount() {
        return this.minCount;
    }

    public int getMode() {
        return mode;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getTitle() {
        return this.title;
    }

    public PickerConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public long getMinVideoDuration(){
        return minVideoDuration;
    }

    public String getCameraPath() {
        return cameraPath;
    }

    public long getMaxVideoDuration(){
        // The -1 default of this limit and getMaxTotalDuration turns a check off if passed to
        // MediaSelectionManager.addVideoChecked, which acts only on limits above zero.
        return maxVideoDuration;
    }

    public long getMaxTotalDuration(){
        return maxTotalDuration;
    }
}

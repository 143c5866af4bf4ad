package com.ixsatix.flutter.bridge;

/**
 * Names for one plugin; every value here equals its field name. Renaming a field alone leaves the
 * value unchanged.
 */
public class FL$collage_editor {

    public static final String QualifiedName = "com.ixsatix.flutter.plugin.CollageEditorPlugin";

    public static final String cacheMaterials = "cacheMaterials";

    public static final String getMaterials = "getMaterials";

    public static final String shouldMattingItemShowVipTag = "shouldMattingItemShowVipTag";

    public static final String shouldMattingItemShowLimitedFreeTag = "shouldMattingItemShowLimitedFreeTag";

    public static final String registerFonts  = "registerFonts";

    public static final String doPayAction = "doPayAction";

    /**
     * The value "userLogin" also appears in FL$user, so the two classes share this string.
     */
    public static final String userLogin = "userLogin";

    public static final String openFontPanel = "openFontPanel";

    public static final String compressResource = "compressResource";

    public static final String fetchRiskInfo = "fetchRiskInfo";

    public static final String openUserVipPage = "openUserVipPage";

    public static final String downloadFont = "downloadFont";

    public static final String loadContent = "loadContent";

    public static final String loadTextFile = "loadTextFile";

    public static final String openPreview = "openPreview";

    public static final String saveWorkRecord = "saveWorkRecord";

    public static final String startPickSingleImage = "startPickSingleImage";

    public static final String openReplace = "openReplace";

    public static final String closeReplace = "closeReplace";

    public static final String checkLibrarySetup = "checkLibrarySetup";

    public static final String hasMaterialCache = "hasMaterialCache";


    /**
     * The names from here down are grouped apart from the action names above by a blank-line gap.
     */
    public static final String fontInfo = "fontInfo";

    public static final String fontInfoList = "fontInfoList";

    public static final String fontImageCachePath = "fontImageCachePath";

    public static final String fontDownloaded = "fontDownloaded";

    public static final String saveRestoreData = "saveRestoreData";

    public static final String markNormalExitForRestoreData = "markNormalExitForRestoreData";

    public static final String clearRestoreData = "clearRestoreData";

    /**
     * The value "save" also appears in FL$image.
     */
    public static final String save = "save";

    public static final String postRecentlyOpenedRecord = "postRecentlyOpenedRecord";
}

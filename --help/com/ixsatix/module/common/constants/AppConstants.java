package com.ixsatix.module.common.constants;

/**
 * Every field here is a compile-time constant, so other modules get the value inlined. Changing a
 * value needs those modules rebuilt, and changing a string key breaks any reader still using the
 * old text.
 */
public class AppConstants {
    public static final String TRACE_ID = "X-Trace-Id";
    /**
     * Request codes 9161 through 9200 are all taken and spread across this file. Besides the block
     * further down, 9166, 9169, 9170, 9171, 9172, 9183 and 9184 sit elsewhere. A new code should
     * start at 9201 so that no two screens share one. If a code passes through an androidx
     * Activity or Fragment, it must fit in the lower 16 bits, that is stay below 65536.
     */
    public static final int REQUEST_WRITE_COMMENT = 9170;
    // 请求跳转登录校验代码，值为 1000
    public static final int RESULT_NEED_LOGIN = 1000;
    /**
     * Sits apart from the 9161–9200 run, so none of those codes may take 9000.
     */
    public static final int REQUEST_CHOICE_PICTURE = 9000;
    public static final int REQUEST_USE_TEMPLATE = 9171;
    public static final int REQUEST_CREATE_TEXT = 9169;
    public static final int REQUEST_EDIT_TEXT = 9172;
    /**
     * The gesture states 0 to 3 exclude each other. Because NO_STATE is 0, it is also the value of
     * an int field that was never set.
     */
    public static final int NO_STATE = 0;//状态——无
    public static final int MOVE_STATE = 1;//状态——移动
    public static final int SINGLE_STRETCH_STATE = 2;//状态——单指拉伸
    public static final int TOW_STRETCH_STATE = 3;//状态——双指拉伸
    //跳转选取手机
    public static final String SelectPhoneList = "select_phoneItems";
    /**
     * Codes 8001 through 8005 are all in use, so the next free one in this range is 8006.
     */
    public static final int REQUEST_SELECT_TAG = 8004;
    // tag选择的page
    public static final String SELECTED_TAGS = "selected_tag";
    public static final int REQUEST_SHOW_SHARE = 9183;
    //选择tab
    public static final String EXTRA_START_ACTIVITY_INDEX = "start_activity_index";
    public static final String TAB_NAME_SOLUTION = "solution";

    public static final String EXTRA_WEB_PAGE_CLOSE_RESULT = "web_page_close_result";
    public static final String EXTRA_MATERIAL_IDS = "material_ids";
    public static final String EXTRA_MATERIAL_ID = "material_id";
    public static final String EXTRA_DESIGN_CATEGORY_ID = "design_category_id";
    public static final String EXTRA_WORK_ID = "work_id";
    public static final String EXTRA_SESSION_ID = "session_id";
    public static final String EXTRA_TIP_CONTENT = "tipContent";
    public static final String EXTRA_HAS_PURCHASED = "has_purchased";
    public static final String EXTRA_PRODUCT_MATERIAL_IDS = "product_material_ids";
    public static final String EXTRA_USEABLE = "useable";
    public static final String EXTRA_HAS_RISK_MATERIALS = "has_risk_materials";
    public static final String EXTRA_HAS_PRODUCT_BUY_ONLY = "has_product_buy_only";
    public static final String EXTRA_BALANCE_RESULT = "balance_result";
    public static final String EXTRA_IS_PLOG = "is_plog";

    public static final int BATCH_MAX_GALLAEY_SIZE = 40;
    // 批量制图
    public static final int REQUEST_BATCH_MAKE = 9166;
    //客服url, 传参标题
    public static final String TITLE_NAME = "title_name";
    //客服参数
    public static final String TITLE_USER_MESSAGES = "title_user_messages";
    public static final String URL_USER_MESSAGES = "url_user_messages";

    public static final int REQUEST_SHARE_TEAM = 9184;

    public static final String EXTRA_KEY_VIDEO_COVER = "video_cover";

    public static final String ADD_COVER_VIDEO_PATH = "addCoverVideoPath";
    // 添加水印
    public static final int REQUEST_EDIT_WATER_MARK = 8001;
    //二维码
    public static final int REQUSET_EDIT_TWO_DIMENSION_CODE = 8002;
    //优惠券
    public static final int REQUSET_SELECT_COUPON = 8003;
    //二维码类型type，和二维码内容content
    public static final String QRCODE_TYPE = "qrcode_type";
    public static final String QRCODE_CONTENT = "qrcode_content";

    public static final String QRCODE_UPLOAD = "qrcode_upload";

    //云制图类别——模板
    public static final String EDITOR_POSTER = "poster";
    //云制图类别——画布
    public static final String EDITOR_PING = "jigswa";
    //云制图类别——视频
    public static final String EDITOR_VIDEO = "video";
    //云制图类别——图片编辑
    public static final String EDITOR_MARK = "image_mark";
    //云制图类别——视频编辑
    public static final String EDITOR_CLIP = "video_clip";
    // 海报id
    public static final String EXTRA_POSTER_ID = "poster_id";
    //制作类型  模板 视频 素材
    public static final String MAKE_TYPE = "make_type";
    //作品标题
    public static final String EDIT_INFO = "edit_info";
    public static final String  ARTICLE_TITLE = "article_title";
    public static final String  ARTICLE_ID = "article_id";
    /**
     * Same string as EXTRA_MATERIAL_ID, so both constants read and write the same extra entry.
     */
    public static final String Material_id ="material_id";
    public static final String Material_uuid= "material_uuid";
    //图片编辑的m_uuid
    public static final String MARK_UUID ="mark_uuid";
    //分词
    public static final String TAG_RESOURCE = "tag_resource";
    //分词位置
    public static final String SELECTED_SOURCE = "selected_source";


    public static final int REQUEST_SELECT_SOURCE = 8005;

    public static final String MARK_ID = "mark_id";
    //编辑图片
    public static final String IS_MARK_REEDITED = "is_mark_reedited";

    /**
     * Together with the codes placed higher up, this block fills 9161–9200 with no gaps. 9183 and
     * 9184 are skipped here because REQUEST_SHOW_SHARE and REQUEST_SHARE_TEAM already hold them.
     */
    public static final int REQUEST_PICK = 9162;
    public static final int REQUEST_CREATE_STICKER = 9163;
    public static final int REQUEST_EDIT_STICKER = 9161;
    public static final int REQUEST_CHANGE_TEMPLATE = 9164;
    public static final int REQUEST_CREATE_TWO_DIMENSION_CODE = 9165;
    public static final int REQUEST_CREATE_PASTER = 9167;
    public static final int REQUEST_CREATE_TAG = 9168;
    public static final int REQUEST_EDIT_IMAGE = 9173;
    public static final int REQUEST_EDIT_BORDER = 9174;
    public static final int REQUEST_CREATE_BOARD = 9175;
    /**
     * Numbered in the request-code run despite the RESULT prefix, so 9176 must not be reused for
     * another request.
     */
    public static final int RESULT_CHANGE_JIGSAW_BACKGROUND_FROM_PIC = 9176;
    public static final int REQUEST_CREATE_MATTING = 9177;
    public static final int REQUEST_EDIT_MATTING = 9178;
    public static final int REQUEST_BING_PHONE = 9179;
    public static final int REQUEST_CREATE_CLEAR_GROUNDING = 9180;
    public static final int REQUEST_EDIT_CLEAR_GROUNDING = 9181;
    public static final int REQUEST_ADD_CUSTOM_LINE_FRAME_BG = 9182;
    public static final int REQUEST_EDIT_NICKNAME = 9185;
    public static final int REQUEST_EDIT_SEX = 9186;
    public static final int REQUEST_EDIT_BIRTHDAY = 9187;
    public static final int REQUEST_EDIT_INDUSTRY = 9188;
    public static final int REQUEST_EDIT_PROFESSION = 9189;
    public static final int REQUEST_OPEN_TEMPLATE_PREVIEW = 9190;
    public static final int REQUEST_CREATE_BACKGROUND = 9191;
    public static final int REQUEST_CREATE_QR_CODE = 9192;
    public static final int REQUEST_CREATE_BORDER = 9193;
    public static final int REQUEST_CREATE_TEMPLATE = 9194;
    public static final int REQUEST_EDIT_MATTING_ELEMENT = 9195;
    public static final int REQUEST_EDIT_MATTING_BACKGROUND = 9196;
    public static final int REQUEST_EDIT_ERASURE_ELEMENT = 9197;
    public static final int REQUEST_EDIT_ERASURE_BACKGROUND = 9198;
    public static final int REQUEST_OPEN_VIDEO_FRAME_CHOOSE = 9199;
    public static final int REQUEST_CREATE_MATERIALS_PACK = 9200;

    public static final String PGC_DETAILS_URL = "pgc_details_url";
    //预览保存页面
    public static final String JUMP_PREVIEW_SAVE_ACTIVITY_KEY = "photoTemplate";
    public static final String EXTRA_KEY_VIDEO_COVER_POINT="videoCoverPoint";
    public static final String ADD_COVER_RESULT="addCoverResult";
    public static final String EXTRA_MATERIAL_FROM = "material_from";
    public static final String EXTRA_IS_HAVE_MULTI_GRAPH = "is_have_multi_graph";
    public static final String RN_EMPTY_SEARCH = "rn_empty_search";

    public static final String EXTRA_DOWNLOAD_DEMO = "download_demo";

    public static final String LOGIN_FAIL = "login_fail";
    public static final String PAY_FAIL = "pay_fail";
    public static final String RISK_FAIL = "check_risk_fail";

    public static final String TEMPLATE_RESULT = "template_result";

    public static final String IS_FIRST_OPEN_MULTI_MARK = "isFirstOpenMultiMark";
    public static final String FILE_PATH = "file_path";
    public static final String IMAGE_PATH = "image_path";
    public static final String IMAGE_REMOTE_URL = "image_remote_url";

    public static final String IS_FIRST_OPEN = "isFirstOpen";
    public static final String IMAGE_PATHS = "image_paths";

    public static final String IMAGE_CORNERS = "imageCorners";
    public static final String CROP_FRAME_CORNERS = "cropFrameCorners";
    public static final String FROM_ACTIVITY_HASHCODE = "from_activity_hashcode";

    //图片编辑的标签存储
    public static final String IMAGE_MARK_STORE_FILTER_ID = "filter_id";
    public static final String IMAGE_MARK_STORE_CANCEL_EDIT_STATE = "cancel_edit_state";
    /**
     * Same string as MARK_ID, so writing under either constant overwrites the value stored under
     * the other.
     */
    public static final String IMAGE_MARK_STORE_MARK_ID = "mark_id";
    public static final String IMAGE_MARK_STORE_MARK_TYPE = "mark_type";
    public static final String IMAGE_MARK_IS_FROM_MATRIAL = "is_from_matrial";

    /**
     * 缓存页面布局键值
     */
    public static final String CACHE_AREA_LIST = "cache_area_list";

    //图片路径
    public static final String ERASURE_IMG_PATH = "erasure_img_path";
    public static final String MATTING_IMG_PATH = "matting_img_path";
    public static final String MATTING_ONE_STEP = "matting_one_step";
    public static final String CLEAR_GROUNDING_IMG_PATH = "clear_grounding_img_path";
    public static final String MATTING_STATUS = "matting_status";
    public static final String PASTER_RESOURCE = "paster_resource";
    public static final String BOARD_RESOURCE = "board_resource";
    public static final String BORDER_RESOURCE = "border_resource";
    public static final String TEXT_RESOURCE = "text_resource";
    //远端图片地址
    public static final String ERASURE_ORIGIN_URL = "erasure_origin_url";
    public static final String MATTING_ORIGIN_URL = "matting_origin_url";
    //任务id
    public static final String MATTING_TASK_ID = "matting_task_id";
    //添加页面type
    public static final String BOARD_TYPE = "board_type";
    public static final String BOARD_IMG_PATH = "board_img_path";
    //发票问卷
    public static final String QUESTIONNAIRE_CODE = "questionnaire_code";

    /**
     * Feedback positions run from 1 to 8, and 3 to 8 are declared further down. A new position
     * should take 9.
     */
    public static final int FEEDBACK_POSITION_SETTINGS = 1;
    public static final int FEEDBACK_POSITION_HOME = 2;
    public static final String TEAM_ID = "team_id";

    // 审批框
    public static final String TEMPLATE_types = "template_types";

    //点击反馈入口位置
    public static final int FEEDBACK_POSITION_PIC_EDIT_SINGLE = 3;
    public static final int FEEDBACK_POSITION_PIC_EDIT_MULTI = 4;
    public static final int FEEDBACK_POSITION_JIGSAW = 5;
    public static final int FEEDBACK_POSITION_POSTER = 6;
    public static final int FEEDBACK_POSITION_VIDEO_EDIT = 7;
    public static final int FEEDBACK_POSITION_SEARCH_EMPTY = 8;
}

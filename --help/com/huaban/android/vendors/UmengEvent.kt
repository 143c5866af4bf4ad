package com.huaban.android.vendors

/**
 * Holds the event id strings for the Umeng analytics SDK. The string value, not the property name,
 * is the id. Many values differ from their names: CORE_PIN_DETAIL_REPIN holds "rePin" and
 * MINE_ADD_LINK holds "PinURL". Renaming a property therefore leaves the id as it was, while
 * editing a value turns it into a different event. Values mix upper-case, camelCase and snake_case
 * forms, so match each one exactly rather than by pattern. No two values are currently equal; a
 * new one that repeated an existing value would merge the two events. These are plain vals, not
 * const. They cannot be annotation arguments, and Java reaches them through getters on
 * UmengEvent.Companion.
 */
class UmengEvent {
    companion object {

        val CORE_MAIN_TAB = "CORE_MAIN_TAB" // 首页点击次数

        /**
         * 首页刷新次数
         */
        val CORE_MAIN_REFRESH_HOME = "CORE_MAIN_REFRESH_HOME"

        /**
         * 发现页刷新次数
         */
        val CORE_MAIN_REFRESH_DISCOVER = "CORE_MAIN_REFRESH_DISCOVER"

        /**
         * 消息页私信刷新次数
         */
        val CORE_MAIN_REFRESH_MESSAGE_DIRECT = "CORE_MAIN_REFRESH_MESSAGE_DIRECT"

        /**
         * 消息页系统消息刷新次数
         */
        val CORE_MAIN_REFRESH_MESSAGE_MESSAGE = "CORE_MAIN_REFRESH_MESSAGE_MESSAGE"

        /**
         * 点击画板名称跳转画板
         */
        val CORE_PIN_LIST_BOARD = "CORE_PIN_LIST_BOARD"

        /**
         * 点击更多弹出的菜单
         */
        val CORE_PIN_LIST_BUBBLE_ACTIONS = "CORE_PIN_LIST_BUBBLE_ACTIONS"

        /**
         * 更多—>采集
         */
        val CORE_PIN_LIST_BUBBLE_ACTIONS_REPIN = "CORE_PIN_LIST_BUBBLE_ACTIONS_REPIN"

        /**
         * 更多—>喜欢
         */
        val CORE_PIN_LIST_BUBBLE_ACTIONS_LIKE = "CORE_PIN_LIST_BUBBLE_ACTIONS_LIKE"

        /**
         * 更多—>分享
         */
        val CORE_PIN_LIST_BUBBLE_ACTIONS_SHARE = "CORE_PIN_LIST_BUBBLE_ACTIONS_SHARE"

        /**
         * 更多—>编辑
         */
        val CORE_PIN_LIST_BUBBLE_ACTIONS_EDIT = "CORE_PIN_LIST_BUBBLE_ACTIONS_EDIT"

        /**
         * 点击作者跳去用户中心
         */
        val CORE_PIN_DETAIL_SOURCE_USER = "pinDetail_owner"

        /**
         * 点击关联画板跳去画板中心
         */
        val CORE_PIN_DETAIL_SOURCE_BOARD = "pinDetail_board"

        /**
         * The value shares the "pinDetail_" prefix with CORE_PIN_DETAIL_SOURCE_USER and
         * CORE_PIN_DETAIL_SOURCE_BOARD, though the property name has no DETAIL in it.
         */
        val CORE_PIN_RECOM_PINS = "pinDetail_recomPins"

        /**
         * Like CORE_PIN_RECOM_PINS, the value starts with "pinDetail_" while the name does not.
         */
        val CORE_PIN_RECOM_BOARDS = "pinDetail_recomBoards"

        /**
         * 详情页
         */
        val CORE_PIN_DETAIL = "pinDetail"

        /**
         * Unlike CORE_PIN_DETAIL, which holds "pinDetail", this value repeats its own property
         * name.
         */
        val CORE_PIN_DETAIL_BUBBLE_ACTIONS = "CORE_PIN_DETAIL_BUBBLE_ACTIONS"

        /**
         * 采集
         */
        val CORE_PIN_DETAIL_REPIN = "rePin"

        /**
         * 喜欢
         */
        val CORE_PIN_DETAIL_LIKE = "CORE_PIN_DETAIL_LIKE"

        /**
         * 原图
         */
        val CORE_PIN_DETAIL_ORG_PIC = "originalImage"

        /**
         * 分享
         */
        val CORE_PIN_DETAIL_SHARE = "CORE_PIN_DETAIL_SHARE"

        /**
         * 编辑
         */
        val CORE_PIN_DETAIL_EDIT = "CORE_PIN_DETAIL_EDIT"

        /**
         * 查看大图
         */
        val CORE_PIN_DETAIL_SLIDE = "CORE_PIN_DETAIL_SLIDE"

        /**
         * 采集成功
         */
        val CORE_PIN_DETAIL_SOURCE_REPIN = "CORE_PIN_DETAIL_SOURCE_REPIN"

        /**
         * 喜欢成功
         */
        val CORE_PIN_DETAIL_SOURCE_LIME = "CORE_PIN_DETAIL_SOURCE_LIME"

        /**
         * 评论
         */
        val CORE_PIN_DETAIL_SOURCE_COMMENT = "CORE_PIN_DETAIL_SOURCE_COMMENT"

        /**
         * 保存图片至本地
         */
        val CORE_PIN_DETAIL_SOURCE_DOWNLOAD = "downloadImage"

        /**
         * 原始链接地址
         */
        val CORE_PIN_DETAIL_GOTO_SOURCE = "sourceURL"

        /**
         * 点击关注画板
         */
        val CORE_BOARD_FOLLOW = "followBoard"

        /**
         * 点击画板
         */
        val CORE_BOARD_DETAIL = "boardDetail"

        /**
         * 点击关注用户
         */
        val CORE_USER_FOLLOW = "followUser"

        /**
         * 查看详情
         */
        val EXPLORE_DETAIL = "EXPLORE_DETAIL"

        /**
         * 关注
         */
        val EXPLORE_FOLLOW = "EXPLORE_FOLLOW"

        /**
         * 用户主页
         */
        val USER_HOMEPAGE = "userHomepage"

        /**
         * 画板分享
         */
        val CORE_BOARD_SHARE = "CORE_BOARD_SHARE"

        /**
         * 登录
         */
        val LOGIN = "LOGIN"

        /**
         * 使用微信登录
         */
        val LOGIN_WECHAT = "LOGIN_WECHAT"

        /**
         * 使用微博登录
         */
        val LOGIN_WEIBO = "LOGIN_WEIBO"

        /**
         * 使用人人登录
         */
        val LOGIN_RENREN = "LOGIN_RENREN"

        /**
         * 使用qq登录
         */
        val LOGIN_QQ = "LOGIN_QQ"

        /**
         * 使用豆瓣登录
         */
        val LOGIN_DOUBAN = "LOGIN_DOUBAN"

        val LOGIN_MORE = "LOGIN_MORE"

        /**
         * 取消登录
         */
        val LOGIN_CANCLE = "LOGIN_CANCLE"

        /**
         * 登录页面点击给花瓣账户
         */
        val LOGIN_WITH_HUABAN_ACCOUNT = "LOGIN_WITH_HUABAN_ACCOUNT"

        /**
         * 登录页面点击忘记密码
         */
        val LOGIN_FORGET_PWD = "LOGIN_FORGET_PWD"

        /**
         * 使用电话注册
         */
        val LOGIN_REGISTER_WITH_PHONE = "LOGIN_REGISTER_WITH_PHONE"

        /**
         * 搜索按钮
         */
        val SEARCH_HOME = "SEARCH_HOME"

        /**
         * 单页关键词
         */
        val SEARCH_RESULT = "SEARCH_RESULT"

        /**
         * 精选单页
         */
        val SEARCH_RESULT_FACTS = "SEARCH_RESULT_FACTS"

        /**
         * 搜索筛选
         */
        val SEARCH_FILTER = "SEARCH_FILTER"

        /**
         * 搜索筛选画板
         */
        val SEARCH_FILTER_BOARD = "searchBoards"

        /**
         * 搜索筛选灵感
         */
        val SEARCH_FILTER_PINS = "searchPins"

        /**
         * 搜索筛选用户
         */
        val SEARCH_FILTER_USERS = "searchUsers"

        /**
         * 搜索筛选我的
         */
        val SEARCH_FILTER_MINE = "searchMypins"

        /**
         * 添加
         */
        val MINE_ADD = "MINE_ADD"

        /**
         * 新建收集创建
         */
        val MINE_CREATE_COLLECTION = "MINE_CREATE_COLLECTION"

        /**
         * 搜索用户名
         */
        val MINE_SEARCH = "MINE_SEARCH"

        /**
         * 创建画板次数
         */
        val MINE_ADD_BOARD = "MINE_ADD_BOARD"

        /**
         * 编辑画板次数
         */
        val MINE_EDIT_BOARD = "MINE_EDIT_BOARD"

        /**
         * 相册单张添加
         */
        val MINE_ADD_ALBUM = "pinPhotos"

        /**
         * 链接添加
         */
        val MINE_ADD_LINK = "PinURL"

        /**
         * 摄影添加
         */
        val MINE_ADD_CAMERA = "PinPhotograph"

        /**
         * 最近添加次数
         */
        val MINE_TAB_PINS = "MINE_TAB_PINS"

        /**
         * 喜欢标签页点击次数
         */
        val MINE_TAB_LIKE = "MINE_TAB_LIKE"

        /**
         * 关注标签页点击次数
         */
        val MINE_TAB_FOLLOWINGS = "MINE_TAB_FOLLOWINGS"

        /**
         * 画板标签页点击次数
         */
        val MINE_TAB_BOARD = "MINE_TAB_BOARD"

        /**
         * 粉丝标签页点击次数
         */
        val MINE_TAB_FANS = "MINE_TAB_FANS"

        /**
         * 设置
         */
        val MINE_SETTINGS = "MINE_SETTINGS"

        /**
         * 类型选择标签次数
         */
        val CATEGORY_TYPE = "CATEGORY_TYPE"

        /**
         * 相关的下用户tab
         */
        val CATEGORY_TAB_USER = "CATEGORY_TAB_USER"

        /**
         * 相关的下画板tab
         */
        val CATEGORY_TAB_BOARD = "CATEGORY_TAB_BOARD"

        /**
         * 相关的下灵感tab
         */
        val CATEGORY_DISCOVER = "CATEGORY_DISCOVER"

        /**
         * 消息私信页面
         */
        val MESSAGE_TAB_MESSAGE = "MESSAGE_TAB_MESSAGE"

        /**
         * 消息系统消息页面
         */
        val MESSAGE_TAB_CONVERSATION = "MESSAGE_TAB_CONVERSATION"

        /**
         * 私信发送信息
         */
        val MESSAGE_USER_SEND_MESSAGE = "MESSAGE_USER_SEND_MESSAGE"

        /**
         * 分享到微信
         */
        val SHARE_TO_WECHAT = "shareToWechat"

        /**
         * 分享到朋友圈
         */
        val SHARE_TO_WECHATMOMENTS = "shareToWechatMoments"

        /**
         * 分享到微博
         */
        val SHARE_TO_WEIBO = "shareToWeibo"

        /**
         * 分享到qq
         */
        val SHARE_TO_QQ = "shareToQQ"

        /**
         * 分享到qq空间
         */
        val SHARE_TO_QQSPACE = "shareToQQSpace"

        /**
         * 分享到花瓣
         */
        val SHARE_TO_HUABAN = "shareToHuaban"

        /**
         * 复制链接
         */
        val SHARE_COPY_URL = "copyPinDetailURL"

        /**
         * 视频栏目tab页
         */
        val VIDEO_TAB_SELECTED = "video_tab_selected"

        /**
         * 视频类目选择
         */
        val VIDEO_CATEGORY_SELECTED = "video_category_selected"

        /**
         * 视频详情来源
         */
        val VIDEO_DETAIL_SOURCE = "video_detail_source"

        /**
         * 视频详情页
         */
        val VIDEO_DETAIL_PAGE = "video_detail_page"

        /**
         * 视频页加载
         */
        val VIDEO_PAGE_LOADED = "video_page_loaded"

        /**
         * 开屏广告曝光
         */
        val AD_EXPOSE = "adExpose"

        /**
         * 开屏广告点击
         */
        val AD_CLICK = "adClick"
    }
}

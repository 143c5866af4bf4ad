/*
 * Maps business analytics event names to the integer ids that tracking records use. Everything
 * sits in one stateless lookup function on a singleton object, so callers need no setup and no
 * call order. Ids fall into blocks by their leading digits: the 21xxx ids are editor events, 22xxx
 * are order and payment, 23xxx are material, set and dynamic, 24xxx are work, 25xxx are topic,
 * highlight and resource slot, 27xxx are tool steps, and 29xxx are app-wide events such as start,
 * login and page visits. A few editor and template names map to small ids such as 40, 132 or 1907
 * instead of the five-digit blocks.
 */
package com.ixsatix.wind.schema

/**
 *  Business event definition
 */
object GDWindSchemaDefine {

    /**
     * Retrieve event id from event name
     */
    fun eventIdForName(name: String): Int {
        // The when compares the whole string for equality, so matching is exact and
        // case-sensitive, with no trimming. For example, "editor_init" gives 21001, while
        // "Editor_Init" or "editor_init " falls to else and gives 0. No listed name maps to 0, so
        // a 0 result always means the name is not in this table. Adding an event means adding one
        // branch with its id, and nothing else in the object needs to change.
        return when (name) {
            "page_visit" -> 29003
            "app_start" -> 29001
            "highlight_expose" -> 25003
            "highlight_click" -> 25004
            "editor_init" -> 21001
            "editor_template_loaded" -> 21002
            "editor_export_start" -> 21005
            "editor_export_completed" ->21006
            "editor_alert" -> 21007
            "editor_exit" -> 21008
            "topic_expose" -> 25001
            "topic_click" -> 25002
            "material_expose" -> 23001
            "material_click" -> 23002
            "work_share_expose" -> 24001
            "work_share_action" -> 24002
            "editor_common_search_action" -> 21009
            "share_dynamic_expose" -> 29012
            "share_dynamic_action" -> 29013
            "hotspot_expose" -> 29010
            "hotspot_action" -> 29011
            "material_share_action" -> 23006
            "activity_expose" -> 29016
            "activity_action" -> 29017
            "button_click" -> 29018
            "login" -> 29006 // 登陆事件
            "logout" -> 29007 // 登出事件
            "resource_loc_expose" -> 25005
            "resource_loc_click" -> 25006
            "material_fav_expose" -> 23003 // 素材收藏、转发收藏：曝光事件 23003
            "material_fav_action" -> 23004 // 素材收藏、转发收藏：点击事件 23004
            "material_share_expose" -> 23005
            "editor_loaded_template" -> 40
            "editor_user_action" -> 132
            "editor_crop_action" -> 133
            "editor_arrow_switch" -> 139
            "editor_text_switch" -> 142
            "editor_back_button_click" -> 147
            "editor_save_button_click" -> 148
            "editor_canvas_add" -> 127
            "template_use" -> 1907
            "editor_mosaic_style_switch" -> 1912
            "work_finish_login_expose" -> 1918
            "video_clip_bottom_click" -> 1101
            "editor_common_fun_tab_upload_action" -> 21010
            "editor_common_fun_tab_cover_init" -> 21022
            "editor_common_fun_tab_cover_action" -> 21023
            "editor_common_fun_tab_filter_action" -> 21031
            "editor_common_fun_tab_voice_changer_action" -> 21032
            "editor_video_clip_fun_tab_layout_action" -> 21027
            "receive_push_action" -> 29019 // 触发收取通知事件
            "order_pay_expose" -> 22001 // 支付曝光
            "order_pay_action" -> 22002 // 支付行为事件
            "good_pay_expose" -> 22004 // 商品支付曝光
            "regist" -> 29008 // 注册
            "interface_call" -> 29022 // 接口调用事件
            "work_produce" -> 24003
            "work_export" -> 24004
            "evaluation_action" -> 29025 // 弹框调查
            "editor_new_canvas" -> 21041
            "editor_odyssey_publish_action" -> 21042
            "editor_upload"->21043

            "set_expose" -> 23017
            "set_click" -> 23018
            "dynamic_expose" -> 23015
            "dynamic_click" -> 23016

            "tool_init" -> 27001
            "tool_loaded" -> 27002
            "tool_conflate_start" -> 27003
            "tool_conflate_completed" -> 27004
            "tool_save_start" -> 27005
            "tool_save_completed" -> 27006
            "tool_export_start" -> 27007
            "tool_export_completed" -> 27008
            "tool_exit" -> 27009

            "editor_add_edited_material" -> 21034
            "editor_recording" -> 21035
            "editor_fun_tab_action" -> 21036
            "editor_configuration_saving" -> 21037
            "search" -> 29005
            "editor_fun_tab_expose" -> 21038
            "dialog_expose" -> 29027
            "dialog_action" -> 29028
            "label_collect" -> 29029 //标签收藏
            "page_duration" -> 29030
            "activity_page_visit" -> 29033
            "activity_page_click" -> 29034
            "questionnaire_click" -> 29035
            "questionnaire_expose" -> 29036
            "work_expose"-> 29037
            "work_click" -> 29038
            "button_expose" -> 29039
            "editor_guide_task" -> 21040
            "editor_canvas_action" -> 21039
            "reyun_deviceid_report" -> 29040 //设备id上报
            else -> 0
        }
    }
}

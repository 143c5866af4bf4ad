package com.ixsatix.module.common.events.tool;

/**
 * 保存不上传图片事件
 */

public class EditSaveNonUploadEvent {

}

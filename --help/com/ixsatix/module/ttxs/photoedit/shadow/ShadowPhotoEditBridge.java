package com.ixsatix.module.ttxs.photoedit.shadow;

import android.app.Activity;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;
import com.ixsatix.shadowinterface.model.PreviewInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 照片编辑
 */
@ShadowInterface("PhotoEditBridge")
@Keep
public interface ShadowPhotoEditBridge {

	/**
	 * Only onSuccess and onFail must be implemented; onStart, onProgress and onCancel default to
	 * doing nothing. onSuccess data and onFail message may be null.
	 */
	interface OnBridgeLoadTemplateListener {
		/**
		 * 加载开始
		 */
		default void onStart() {
			// 什么都不干
		}

		/**
		 * 加载进度
		 */
		default void onProgress(@IntRange(from = 0, to = 100) int progress) {
			// 什么都不干
		}

		/**
		 * 加载到数据回调
		 *
		 * @param data 数据结果
		 */
		void onSuccess(@Nullable Map<String, Object> data);

		/**
		 * 加载取消回调
		 */
		default void onCancel() {
			// 什么都不干
		}

		/**
		 * 加载失败回调
		 *
		 * @param errCode 错误码
		 * @param message 错误信息
		 */
		void onFail(int errCode, @Nullable String message);
	}

	/**
	 * Unlike the loader listener, every method here must be implemented, and progress has no
	 * declared range.
	 */
	interface OnBridgeCompressCallback {
		/**
		 * 压缩成功
		 *
		 * @param paths 媒体路径
		 */
		void onSuccess(@NonNull List<String> paths);

		/**
		 * 压缩失败
		 *
		 * @param message 错误消息
		 */
		void onFail(@Nullable String message);

		/**
		 * 压缩进度
		 *
		 * @param progress 压缩进度
		 */
		void onProgress(int progress);

		/**
		 * 取消压缩
		 **/
		void onCancel();
	}

	/**
	 * The generated path is never null.
	 */
	interface OnGenerateAiMosaicCallback {
		/**
		 * AI 马赛克生成回调
		 */
		void onCallback(@NonNull String path);
	}

	/**
	 * Both methods taking this listener accept null for it, so implementations must check before
	 * calling back.
	 */
	interface OnBridgeFontLoadResultListener<T> {
		void onSuccess(T data);

		void onFailure(Throwable throwable);
	}
	/**
	 * 打开 ImageMark
	 *
	 * @param from  回调
	 * @param model 参数
	 */
	void openImageMarkActivity(Activity from, @NonNull ImageEditorOpenModel model);


	/**
	 * Results arrive through the listener; progress is given as 0 to 100.
	 */
	void fetchImageTemplateDataWithTemplateId(@NonNull Activity activity, long templateId, @NonNull OnBridgeLoadTemplateListener listener);

	/**
	 * 获取作品数据
	 *
	 * @param recordId 作品记录 ID
	 * @param listener 拉取数据回调
	 */
	void fetchWorkRecordDataWithRecordId(long recordId, @NonNull ShadowPhotoEditBridge.OnBridgeLoadTemplateListener listener);

	/**
	 * 调用编辑器 APP 压缩工具进行媒体压缩
	 *
	 * @param paths    媒体路径
	 * @param size     期望的压缩大小
	 * @param callback 回调
	 */
	void compressMediaPaths(List<String> paths, int size, OnBridgeCompressCallback callback);

	/**
	 * 取消 APP 压缩工具进行媒体压缩
	 */
	void cancelCompressor();

	/**
	 * The meaning of id depends on type; both are passed through unchecked here.
	 */
	void uploadRecentOpen(long id, int type);

	/**
	 * 获取字体的本地路径
	 *
	 * @param id       字体 ID
	 * @param url      字体 URL
	 * @param listener 加载结果监听
	 */
	void fetchFontLocalPath(@NonNull String id, @NonNull String url, @Nullable OnBridgeFontLoadResultListener<String> listener);

	/**
	 * 获取补齐字体
	 *
	 * @param text 文字
	 * @return 补齐字体
	 */
	@Nullable
	String fetchFallbackFonts(@NonNull String text);

	/**
	 * 获取字体子集
	 *
	 * @param id       字体 ID
	 * @param url      字体 URL
	 * @param savePath 保存路径
	 * @param text     文字内容
	 * @param listener 加载结果监听
	 */
	void downloadFontSubset(@NonNull String id, @NonNull String url, @NonNull String savePath, @NonNull String text, @Nullable OnBridgeFontLoadResultListener<File> listener);

	/**
	 * 清空草稿缓存
	 */
	void clearDraft();

	/**
	 * 点击相似素材
	 *
	 * @param fromActivity from
	 * @param materialId   素材Id
	 * @param materialType 素材类型
	 */
	void openSimilarMaterialPage(Activity fromActivity, String materialId, String materialType, String picData);

	/**
	 * sdk 抠图一键换背景,生成抠图素材
	 *
	 * @param activity {@link Activity}
	 * @param params   参数
	 */
	void clickMaterialHandle(@NonNull Activity activity, @NonNull Map<String, Object> params);

	/**
	 * sdk 抠图点击 保存按钮
	 *
	 * @param activity {@link Activity}
	 * @param params   参数
	 */
	void clickErasureSaveHandle(@NonNull Activity activity, @NonNull Map<String, Object> params);

	/**
	 * sdk 画布上点击 马赛克图片，生成ai马赛克后给到sdk保存
	 */
	void generateAiMosaicPaths(Activity fromActivity, String aiMosaicType, int width, int height, OnGenerateAiMosaicCallback callback);

	/**
	 * sdk 画布上点击 去水印按钮
	 *
	 * @param fromActivity 点击按钮的页面
	 * @param imagePath 水印图片地址
	 * @param needReplace 否需要替换原来图层
	 */
	void processWatermark(Activity fromActivity, String imagePath, boolean needReplace);
	/**
	 * 是否可以响应路由
	 */
	boolean isPhotoEditRouter(@NonNull String link);


	/**
	 * from may be null, so implementations must not rely on an Activity; extraData must be a
	 * non-null HashMap, not just any Map.
	 */
	void parsePhotoEditRouter(@Nullable Activity from, @NonNull String link, @NonNull HashMap<String, String> extraData);

	/**
	 * parsePhotoEditRouter 后再进初始化界面
	 */
	void openImageMarkActivityAfterPick(@Nullable Activity from, @Nullable ImageEditorOpenModel model);

	/**
	 * 在Web端编辑器编辑完画布后，生成并添加离开编辑器时的草稿
	 */
	void saveWebDraft();

	/**
	 * 保存作品
	 *
	 * @param workRecord 作品 JSON 数据
	 * @param isStore    是否永久保存
	 * @param listener   OnBridgeLoadTemplateListener
	 */
	void saveWorkRecord(@NonNull Map<String, Object> workRecord, boolean isStore, OnBridgeLoadTemplateListener listener);

	/**
	 * reEditMaterialInfo may be null; isFromDraft and publisherInfoId are passed along as given.
	 */
	void startMarkReEdit(Activity activity, long workId, long templetId, String filePath, @Nullable PreviewInfo reEditMaterialInfo, boolean isFromDraft, int publisherInfoId);

	void openEditImageActivity(Activity activity);

	void openAlbumAndCrop(Activity activity);

	void showFontRightTips(@NotNull FragmentManager fragmentManager, @NotNull String fontId, @NotNull String fontName, @NotNull String logUrl) ;

	/**
	 * Both stringSize and templetGroup may be null, so implementations need a fallback for each.
	 */
	void createNewCanvas(Activity activity, @Nullable String stringSize, @Nullable String templetGroup);

}

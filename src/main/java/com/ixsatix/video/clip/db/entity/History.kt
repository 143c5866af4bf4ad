/*
 * Room entity for a video-edit draft that holds the cover path and size, the edit JSON, its
 * duration, a content version and user, work and template ids. The two companion create functions
 * build a new record on the IO dispatcher, one from existing edit JSON and one from media paths,
 * but neither stores it, so callers must call save() afterwards. migrate converts records whose
 * contentVersion is below 10001 into the ClipModel format and writes them back. Because
 * contentVersion defaults to 10001, freshly created records count as already migrated.
 */
package com.ixsatix.video.clip.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ixsatix.dam.manager.RepoType
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.base.getCurrentUser
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.model.EditModel
import com.ixsatix.video.clip.edit.model.migrateMaterials
import com.ixsatix.video.clip.edit.model.moveToMaterials
import com.ixsatix.video.clip.edit.model.toClipModel
import com.ixsatix.video.clip.edit.model.extension.getDuration
import java.io.File
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 视频剪辑历史记录
 */
@Entity
data class History(@PrimaryKey var id: String,              //记录id
                   var coverPath: String,                   //封面
                   var content: String,                     //内容数据，目前是剪辑数据 json
                   var durationTime: Long,                  //即时的片段时长

                   var contentVersion: Int = 10001,         //剪辑json的内容版本
                   var coverWidth: Int = 0,                 //封面宽度
                   var coverHeight: Int = 0,                //封面高度
                   var updateTime: Long = System.currentTimeMillis(),  //更新时间
                   val isUploadSuccess: Boolean = false,    //是否上传成功
                   var isUnfinished: Boolean = false,       //是否未完成

                   var workId: Long = 0,            //作品id
                   var refId: Long = 0,             //引用id
                   var userId: Long = 0,            //用户ID

                   @RepoType var repoType : Int = 6,    //仓库类型

                   var title:String? = null,                    //项目（草稿）标题
                   var templateId: Long = 0                     //模板id
) {

    /**
     * 把自己保存到数据库中
     */
    fun save() {
        // Writes the whole row through the shared database's history DAO; migrate relies on this
        // to store the converted fields.
        EditDatabase.getInstance().historyDao.insert(this)
    }

    /**
     * 把旧版本的剪辑数据迁移为新版本格式，在IO线程中执行。
     */
    suspend fun migrate(previewWidth: Float, previewHeight: Float) {
        withContext(Dispatchers.IO) {
            // Records already at 10001 or above are skipped, so once a converted record is saved,
            // later calls return here without doing any work.
            if (contentVersion >= 10001) {
                return@withContext
            }

            //从content中得到老版本的剪辑json
            val oldEdit = EditModel.fromJson(content)!!
            // When material migration reports false, nothing is changed or saved, so the version
            // stays old and the next call tries again.
            if (!migrateMaterials(oldEdit)) {
                return@withContext
            }

            //迁移封面
            coverPath = coverPath.moveToMaterials()
            // A failure reading the image size is only logged, and coverWidth and coverHeight keep
            // their previous values, which are 0 by default.
            try {
                val array = FileUtils2.getImageSize(coverPath)
                coverWidth = array[0]
                coverHeight = array[1]
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //转换为新版的剪辑数据
            val newEdit: ClipModel = oldEdit.toClipModel(
                    previewWidth.roundToInt(),
                    previewHeight.roundToInt()
            )!!

            // The version is set before save(), so this record passes the early return on every
            // later call; refId takes the current workId.
            contentVersion = 10001
            refId = workId
            content = newEdit.toJson()   //现在把新版的剪辑json设置进去
            save()
        }
    }

    companion object {

        /**
         * 根据剪辑json内容创建一个历史记录
         */
        suspend fun create(coverPath: String?, content: String, templateId: Long): History {
            return withContext(Dispatchers.IO) {

                //创建一个剪辑的数据
                val clip = ClipModel.createFromJson(content)
                // Records built from existing JSON are marked "simple", while the path-based
                // create marks its clip "normal".
                clip.global.mode = "simple"

                //准备一些字段
                val id = UUID.randomUUID().toString()
                // A null cover becomes an empty path, and the cover size stays at its default of
                // 0.
                val cover = coverPath ?: ""
                val duration = clip.getDuration()

                //返回
                History(
                        id,
                        cover,
                        clip.toJson(),
                        duration,
                        userId = getCurrentUser().userId,
                        templateId = templateId
                )
            }
        }

        /**
         * 根据资源path创建一个默认的视频剪辑
         */
        suspend fun create(paths: List<String>): History {
            return withContext(Dispatchers.IO) {

                //创建一个默认的封面，使用第一个视频片段的第一帧。
                val coverPath = File(Config.getMaterialsDir(), "default_cover_${System.currentTimeMillis()}.jpg").absolutePath
                // submit().get() blocks this IO thread until Glide decodes the frame at time 0 of
                // the first path; both caches are off, so the frame is always freshly decoded, and
                // an empty list makes first() throw.
                val bitmap = Glide.with(IxsatixApplication.getContext())
                        .applyDefaultRequestOptions(RequestOptions().frame(0L))
                        .asBitmap()
                        .load(paths.first())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .submit()
                        .get()
                // The frame is written at quality 90, and its pixel size becomes the record's
                // cover size below.
                FileUtils.saveBitmapWithQuality(bitmap, coverPath, 90)

                //创建一个裸的剪辑数据
                val clip = ClipModel.create(paths)
                clip.global.mode = "normal"

                //准备一些字段
                val id = UUID.randomUUID().toString()
                val content = clip.toJson()
                val duration = clip.getDuration()

                //返回
                History(
                        id,
                        coverPath,
                        content,
                        duration,
                        coverWidth = bitmap.width,
                        coverHeight = bitmap.height,
                        userId = getCurrentUser().userId
                )
            }
        }
    }
}

/*
 * Turns a DAMFile's items and their matching Aliyun tokens into OSS upload tasks, runs them as one
 * group through GDOSSManager, and reports the outcome through callbacks and analytics logs.
 * uploadItems2Oss calls createOssTaskList, which builds one OSSClient per task through
 * createOssClient. Each client's credential provider can fetch a fresh token synchronously through
 * getOssTokensAndUrls once the old one has expired. Separately, an EventBus subscriber records
 * uploaded items and links remote URLs when a raw-data upload success event arrives. All
 * persistence goes through DAMFSDbManager.
 */
package com.ixsatix.damfs.oss

import android.text.TextUtils
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.ixsatix.analytics.android.sdk.analyticsa.DAMFSWindLogUtils
import com.ixsatix.damfs.DAMFSUploader
import com.ixsatix.damfs.DAMFile
import com.ixsatix.damfs.db.DAMFSDbManager
import com.ixsatix.damfs.db.DAMRawDataLinkEntity
import com.ixsatix.damfs.model.DAMFSResponse
import com.ixsatix.damfs.service.DAMFSApiSource
import com.ixsatix.damfs.service.token.DAMFSAliyunRequestModel
import com.ixsatix.damfs.service.token.DAMFSAliyunTokenModel
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.bean.ErrorBodyBean
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.oss.GDOSSManager
import com.ixsatix.oss.models.uploadTask.GDOSSUploadGroupTask
import com.ixsatix.oss.models.uploadTask.UploadTask
import coroutine.launchIO
import coroutine.withIO
import errors.ErrorBodyParser
import errors.ErrorBodyUtils
import events.RawDataUploadSuccessEvent
import app.common.log.AppLogger as Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object DAMFSOSSManager {

    /**
     * Registration runs when the object is first accessed, so the subscriber gets no events until
     * something has touched DAMFSOSSManager.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Returns null after calling successBlock when there is nothing to upload. Otherwise it
     * returns the group task already handed to GDOSSManager, whose listener sends progress,
     * success, error and cancel to the given blocks; cancel is reported through failedBlock.
     */
    internal suspend fun uploadItems2Oss(
        file: DAMFile,
        tokens: List<DAMFSAliyunTokenModel>,
        isHighPriority: Boolean,
        progressBlock: ((Float) -> Unit)?,
        successBlock: () -> Unit,
        failedBlock: (msg: String?) -> Unit,
        isRetry: Boolean
    ): GDOSSUploadGroupTask? = withIO {
        val taskList = createOssTaskList(file, tokens, isRetry)
        Logger.debug("DAMFSOSSManager", "当前任务个数：${taskList.size}")
        // An empty list means every item was skipped as a duplicate, as already uploaded or for a
        // missing bucket or object name, so it counts as success and no task is created.
        if (taskList.isEmpty()) {
            successBlock()
            return@withIO null
        } else {
            // Integer division gives whole kilobytes, e.g. 3,500,000 bytes becomes 3417.
            val fileSize = calculateFilesSize(taskList) / 1024
            DAMFSWindLogUtils.uploadRawDataBegin(file.size, fileSize, isRetry)
            val task = GDOSSUploadGroupTask(taskList)
            GDOSSManager.startTask(
                task,
                object : GDOSSManager.TaskListener {
                    override fun onError(msg: String?) {
                        DAMFSWindLogUtils.uploadRawDataFailed(
                            file.size,
                            fileSize,
                            msg ?: "上传失败",
                            isRetry
                        )
                        Logger.info(
                            DAMFSUploader::class.simpleName,
                            "GDOSSManager ${file.size} error!! msg = $msg"
                        )
                        failedBlock(msg ?: "GDOSS upload fail!!")
                    }

                    override fun onSuccess() {
                        // The database write is fire-and-forget on IO, so successBlock can run
                        // before the items are saved.
                        GlobalScope.launchIO {
                            DAMFSDbManager.saveUploadedItemList(file.items)
                        }
                        DAMFSWindLogUtils.uploadRawDataSuccess(file.size, fileSize, isRetry)
                        Logger.info(
                            DAMFSUploader::class.simpleName,
                            "GDOSSManager ${file.size} success!!"
                        )
                        successBlock()
                    }

                    override fun onProgress(progress: Float) {
                        progressBlock?.invoke(progress)
                    }

                    override fun onCancel() {
                        Logger.info(
                            DAMFSUploader::class.simpleName,
                            "GDOSSManager ${file.size} cancel!!"
                        )
                        failedBlock("GDOSS upload cancel")
                    }
                })
            // Only high-priority groups are executed here; otherwise the caller gets a task that
            // has been started with its listener but not executed by this method.
            if (isHighPriority) {
                GDOSSManager.execute(task)
            }
            return@withIO task
        }
    }

    /**
     * Runs on an EventBus background thread and blocks it for each database call, so the steps
     * happen in order. Every stored item with the event's local URL is marked uploaded.
     */
    @Throws(InterruptedException::class)
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onRawDataUploadSuccessEvent(event: RawDataUploadSuccessEvent) {
        val url = event.localUrl
        val newRemoteUrl = event.newRemoteUrl
        val damFiles = runBlocking {
            DAMFSDbManager.getItemsByLocalUrl(url)
        }
        damFiles.forEach {
            runBlocking {
                DAMFSDbManager.saveUploadedItem(it)
            }
            val remoteUrl = it.remoteUrl
            // A link is stored only for a non-null new URL that differs, e.g. an item at remote
            // "a" with new URL "b" stores (a, b); a null or equal new URL stores nothing.
            if (remoteUrl != newRemoteUrl && newRemoteUrl != null) {
                runBlocking {
                    DAMFSDbManager.insertRawDataLink(
                        DAMRawDataLinkEntity(
                            remoteUrl,
                            newRemoteUrl
                        )
                    )
                }
            }
        }
    }

    /**
     * Files that do not exist add zero, and a SecurityException on one file is printed and
     * skipped, so the sum can be partial.
     */
    private suspend fun calculateFilesSize(taskList: MutableList<UploadTask>): Long = withIO {
        var fileSize = 0L
        taskList.forEach {
            val file = File(it.localUrl)
            if (file.exists()) {
                try {
                    fileSize += file.length()
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
            }
        }
        fileSize
    }

    /**
     * Tokens are read by the same index as file.items, so tokens must have at least as many
     * entries as items or indexing throws.
     */
    private suspend fun createOssTaskList(
        file: DAMFile,
        tokens: List<DAMFSAliyunTokenModel>,
        isRetry: Boolean
    ): MutableList<UploadTask> {
        val finalUrlList = mutableSetOf<String>()
        val taskList = mutableListOf<UploadTask>()
        val items = file.items
        val itemCount = items.size
        for (index in 0 until itemCount) {
            val tokenModel = tokens[index]
            val finalUrl = tokenModel.finalUrl
            // Items that share a final URL produce one task, and the first accepted item wins.
            if (finalUrlList.contains(finalUrl)) {
                continue
            }
            val localUrl = items[index].localUrl
            // 判断远端资源是否已经上传过
            if (DAMFSDbManager.isItemUploaded(finalUrl, localUrl)) {
                Logger.warn(
                    DAMFSOSSManager::class.simpleName,
                    "remoteUrl 资源已上传，跳过本地上传"
                )
                continue
            }
            val bucketName = tokenModel.bucketName
            val objectName = tokenModel.objectName
            if (bucketName == null || objectName == null) {
                Logger.warn(
                    DAMFSOSSManager::class.simpleName,
                    "bucketName和objectName不能为null"
                )
                continue
            }
            Logger.debug("DAMFSOSSManager", "需要上传的本地url：$localUrl")
            taskList.add(
                UploadTask(
                    createOssClient(
                        file,
                        file.fileToken,
                        items[index].md5,
                        localUrl,
                        tokenModel,
                        isRetry
                    ),
                    bucketName, objectName,
                    localUrl,
                    finalUrl
                )
            )
            // The URL is recorded only after a task is added, so if the first item with a URL was
            // skipped, a later item with the same URL is still checked.
            finalUrlList.add(finalUrl)
        }
        return taskList
    }

    /**
     * The client uses the token's endpoint. Credentials come from the provider below, which the
     * OSS SDK calls whenever it needs a token.
     */
    fun createOssClient(
        file: DAMFile,
        fileToken: String,
        md5: String,
        localPath: String,
        token: DAMFSAliyunTokenModel,
        isRetry: Boolean
    ): OSSClient {
        // 使用自己的获取STSToken的类
        val provider =
            object : OSSFederationCredentialProvider() {
                override fun getFederationToken(): OSSFederationToken {
                    val now = Date()
                    // The token's expiration is read as GMT+8 text and handed to OSS in GMT, e.g.
                    // 10:00:00 at GMT+8 becomes T02:00:00.
                    val gmt8Format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                    gmt8Format.timeZone = TimeZone.getTimeZone("GMT+8")
                    val gmtFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                    gmtFormat.timeZone = TimeZone.getTimeZone("GMT")
                    // A malformed expiration string makes parse throw, and nothing here catches
                    // it.
                    val expiration = gmt8Format.parse(token.expiration)
                    val currentToken = OSSFederationToken(
                        token.accessKeyId, token.accessKeySecret,
                        token.securityToken, gmtFormat.format(expiration!!)
                    )
                    if (now.before(expiration)) {
                        return currentToken
                    }
                    // 过期后同步重新获取token，失败时沿用当前token
                    var newToken = currentToken
                    // Blocks the calling thread while requesting a token for just this item's md5
                    // and path. A failed response, a null or empty body, or an unparsable new
                    // expiration leaves newToken as the expired currentToken, because the early
                    // returns skip the assignment.
                    runBlocking {
                        val success = getOssTokensAndUrls(
                            file, fileToken, listOf(md5), listOf(localPath), isRetry
                        )
                        val successBody = success.successBody ?: return@runBlocking
                        newToken = if (success.isSuccess && successBody.isNotEmpty()) {
                            val body = successBody[0]
                            val newExpiration = try {
                                gmt8Format.parse(body.expiration)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                            newExpiration ?: return@runBlocking
                            OSSFederationToken(
                                body.accessKeyId, body.accessKeySecret,
                                body.securityToken, gmtFormat.format(newExpiration)
                            )
                        } else {
                            currentToken
                        }
                    }
                    return newToken
                }
            }
        return OSSClient(
            IxsatixApplication.getContext(),
            token.endpoint, provider
        )
    }

    /**
     * Sends one request entry per md5, paired by index with localPaths, which must be at least as
     * long. The response carries the success flag, the response body if any, and a parsed error
     * only on failure.
     */
    suspend fun getOssTokensAndUrls(
        file: DAMFile,
        fileToken: String,
        md5List: List<String>,
        localPaths: List<String>,
        isRetry: Boolean
    ): DAMFSResponse<List<DAMFSAliyunTokenModel>> = withIO {
        // The cost logged below is in milliseconds and covers building the request as well as the
        // network call.
        val begin = System.currentTimeMillis()
        // 埋点:开始获取OSS Token
        DAMFSWindLogUtils.getOSStokenBegin(file.size, fileToken, isRetry)
        // 请求上传文件所需token
        val reqModel = DAMFSAliyunRequestModel()
        val itemCount = md5List.size
        for (index in 0 until itemCount) {
            val path = localPaths[index]
            var fileType = FileUtils.getFileExtension(path)
            // A path without an extension is logged with whether the file exists and is sent as
            // "jpg", e.g. "/dir/photo" becomes type "jpg".
            if (TextUtils.isEmpty(fileType)) {
                DAMFSWindLogUtils.getFileExtensionFailed(path, File(path).exists())
                fileType = "jpg"
            }
            reqModel.files.add(DAMFSAliyunRequestModel.RequestItem(md5List[index], fileType ?: "jpg"))
        }
        val apiResponse = DAMFSApiSource.requestAliyunToken(file, reqModel)
        val apiResult = apiResponse.first
        val errorMsg = apiResponse.second
        val cost = System.currentTimeMillis() - begin
        var success = false
        var errorBodyBean: ErrorBodyBean? = null
        // Failure covers no response, a non-success status, or a null or empty token list. The
        // error is parsed from both the response and the message returned with it.
        if (apiResult == null || !apiResult.isSuccessful() || apiResult.body().isNullOrEmpty()) {
            errorBodyBean = ErrorBodyParser.parse(apiResult, errorMsg)
            // 埋点:获取OSS Token失败
            DAMFSWindLogUtils.getOSSTokenFailed(
                file.size,
                cost,
                ErrorBodyUtils.getErrorMessage(errorBodyBean),
                fileToken,
                isRetry
            )
        } else {
            // 埋点:获取OSS Token成功
            DAMFSWindLogUtils.getOSSTokenSuccess(file.size, cost, fileToken, isRetry)
            success = true
        }
        return@withIO DAMFSResponse(success, apiResult?.body(), errorBodyBean)
    }
}

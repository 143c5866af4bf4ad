/*
 * Runs a server-side matting job for one local image: the image is uploaded, a matting record is
 * created, and each batch of user strokes is sent as an async job whose mask result is then
 * polled. setImagePath starts creation, and a requestMatting that arrives while creation is
 * running is parked in pendingLines and pendingCallback. That parked request is replayed when
 * creation ends, whether creation succeeded or failed. The uploaded image, matting record and
 * async job are cached in fields so that polls and retries reuse them. A generation counter,
 * bumped by each requestMatting, stops the retry loop of an older request once a newer one begins.
 */
package com.ixsatix.module.ttxs.photoedit.views.matting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.ixsatix.foundations.framework.http.ApiException;
import com.ixsatix.module.common.api.bean.CloudStorage;
import com.ixsatix.module.common.manager.FileUploadManager;
import com.ixsatix.module.ttxs.photoedit.beans.Matting;
import com.ixsatix.module.ttxs.photoedit.beans.MattingRequest;
import com.ixsatix.shadowinterface.model.Image;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import callback.ApiCallback;

import com.ixsatix.foundations.sdk.json.JsonHelper;

import app.common.log.AppLogger;

import api.MattingApi;

import mattingcontract.ImageSaveContract;

import mattingmodel.MattingStep;
import mattingmodel.StrokePath;

public class MattingDataHelper {
    /**
     * Request held back while creation runs; cleared once a mask is delivered or a failure is
     * reported.
     */
    private MattingCallback pendingCallback;
    private List<MattingStep> pendingLines;
    /**
     * Stroke content of the last async job, sent again by refreshMatting.
     */
    private MattingRequest.MattingContent contentSpec;
    /**
     * Created matting record; once set, createMatting skips both upload and creation.
     */
    private Matting matting;
    private String scene;
    private boolean intelligent;
    private Bitmap maskBitmap;
    private Paint paint;
    private Canvas canvas;
    private int state;
    private String imagePath;
    private Image uploadedImage;
    /**
     * Async job reused by every poll of the same request; resetRetry clears it so that new strokes
     * start a new job.
     */
    private Matting.MattingAsync asyncMatting;
    /**
     * Retries scheduled for the current request; at 5 an empty result is reported as failure, so a
     * request gets at most six polls.
     */
    private int retryCount;
    /**
     * Volatile because it is compared inside callbacks that run on io, timer and main threads.
     */
    private volatile int requestGeneration;

    /**
     * State values kept in state; it stays None until setImagePath starts creation, and a
     * requestMatting made in that state only resets the retry fields.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CreateMattingStep {
        int None = -1;
        int UploadOrCreateError = 1;
        int CreateSuccess = 2;
        int CreateMatting = 0;
    }
    /**
     * Chains creation (cached, or retried after an error), the async job (cached, or newly built
     * from lines), the result query and mask saving on io threads, then handles the outcome on the
     * main thread. generation is a snapshot of the counter, so a result that arrives after a newer
     * requestMatting schedules no retry.
     */
    private void requestMattingResult(@NonNull final List<MattingStep> lines, @NonNull final MattingCallback callback) {
        final int generation = requestGeneration;
        createMatting().subscribeOn(Schedulers.io()).flatMap(new Function<Matting, ObservableSource<Matting.MattingAsync>>() {
            @Override
            public ObservableSource<Matting.MattingAsync> apply(Matting matting) throws Exception {
                // Polls after the first reuse the job that was already created instead of creating
                // another.
                if (asyncMatting != null) {
                    return Observable.just(asyncMatting);
                } else {
                    MattingRequest request = new MattingRequest();
                    contentSpec = buildMattingContent(lines);
                    request.content = JsonHelper.getInstance().toJson(contentSpec);
                    request.idFrom = matting.idFrom;
                    return MattingApi.getInstance().createAsync(matting.id, request);
                }
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Function<Matting.MattingAsync, ObservableSource<Matting.MattingAsyncResult>>() {
            @Override
            public ObservableSource<Matting.MattingAsyncResult> apply(Matting.MattingAsync async) throws Exception {
                asyncMatting = async;
                // matting here is the field set by createMatting's final map, not a lambda
                // parameter.
                return MattingApi.getInstance().queryResult(matting.id, asyncMatting.asyncId);
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Function<Matting.MattingAsyncResult, ObservableSource<Matting.MattingAsyncResult>>() {
            @Override
            public ObservableSource<Matting.MattingAsyncResult> apply(Matting.MattingAsyncResult data) throws Exception {
                if (data != null && data.getMattingMask() != null) {
                    // The mask URL is handed to ImageSaveContract on the io thread, before the
                    // result reaches the main thread.
                    ImageSaveContract.save(data.getMattingMask().maskUrl);
                }
                return Observable.just(data);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<Matting.MattingAsyncResult>() {
            @Override
            public void onSuccess(Matting.MattingAsyncResult data) {
                if (data != null && data.getMattingMask() != null) {
                    Matting.MattingMask mask = data.getMattingMask();
                    callback.onMaskReady(mask);
                    pendingLines = null;
                    pendingCallback = null;
                } else {
                    // Trace: the first poll runs with retryCount 0, and each empty result
                    // schedules a retry that raises it, so the sixth empty poll sees 5 and fails.
                    // If the generation has moved on, an empty result is dropped without any
                    // callback.
                    if (retryCount >= 5) {
                        callback.onMattingFailed();
                        pendingLines = null;
                        pendingCallback = null;
                    } else if (generation == requestGeneration) {
                        scheduleRetry(lines, callback);
                    }
                }
            }

            // API and network errors are not retried, and they are reported whatever the
            // generation is.
            @Override
            public void onFailure(ApiException e) {
                AppLogger.log("MattingDataHelper", "requestMatting：" + e.getMessage());
                callback.onMattingFailed();
                pendingLines = null;
                pendingCallback = null;
            }
        });
    }

    private void resetRetry() {
        // Bumping the generation makes pending timers and in-flight polls of the previous request
        // stop retrying.
        this.requestGeneration++;
        this.asyncMatting = null;
        this.retryCount = 0;
    }

    // Polls the result again after two seconds.
    private void scheduleRetry(@NonNull final List<MattingStep> lines, @NonNull final MattingCallback callback) {
        this.retryCount++;
        // Observable.timer runs on RxJava's computation scheduler by default, so the next poll
        // starts from that thread; the generation check drops it if requestMatting was called
        // during the wait.
        final int generation = requestGeneration;
        Observable.timer(2, TimeUnit.SECONDS).subscribe(new ApiCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                if (generation == requestGeneration) {
                    requestMattingResult(lines, callback);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                callback.onMattingFailed();
                pendingLines = null;
                pendingCallback = null;
            }
        });
    }

    private Observable<Image> uploadImage() {
        // Upload happens once, and later calls, such as creation retried after an error, reuse the
        // stored image.
        if (uploadedImage != null) {
            return Observable.just(uploadedImage);
        }

        return FileUploadManager.INSTANCE.uploadFile(imagePath, CloudStorage.CloudStorageRequest.newMatting(imagePath), null).flatMap(new Function<CloudStorage, ObservableSource<Image>>() {
            @Override
            public ObservableSource<Image> apply(CloudStorage response) throws Exception {
                uploadedImage = new Image();
                uploadedImage.url = response.fileUrl;

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding only the bounds reads the width and height without allocating the
                // bitmap's pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                uploadedImage.width = options.outWidth;
                uploadedImage.height = options.outHeight;
                return Observable.just(uploadedImage);
            }
        });
    }

    // Inserts evenly spaced points between neighbours so that gaps stay below 10.
    private List<PointF> interpolatePoints(@NonNull List<PointF> rawPoints) {
        List<PointF> points = new ArrayList<>();
        for (int i = 0; i < rawPoints.size(); i++) {
            PointF p1 = rawPoints.get(i);
            points.add(p1);
            // The last point has no neighbour, so the list is returned here; an empty input skips
            // the loop and yields an empty list.
            if (i == rawPoints.size() - 1) {
                return points;
            } else {
                PointF p2 = rawPoints.get(i + 1);
                float distance = PointF.length(p2.x - p1.x, p2.y - p1.y);
                // Example: from (0,0) to (25,0) the distance is 25, so count is ceil(2.5) = 3 and
                // the step is 25 / 4 = 6.25, adding points at 6.25, 12.5 and 18.75. Dividing by
                // count + 1 keeps each gap below 10, and coincident points give count 0 and add
                // nothing.
                int count = (int) Math.ceil(distance / 10);
                if (count > 0) {
                    for (int c = 1; c <= count; c++) {
                        PointF p = new PointF();
                        p.x = p1.x + (p2.x - p1.x) / ((float) count + 1) * (float) c;
                        p.y = p1.y + (p2.y - p1.y) / ((float) count + 1) * (float) c;
                        points.add(p);
                    }
                }
            }
        }
        return points;
    }
    /**
     * Returns the cached record, or uploads the image, builds the creation request and creates the
     * record; the final map caches it so that later calls skip both steps.
     */
    private Observable<Matting> createMatting() {
        if (this.matting != null) {
            return Observable.just(this.matting);
        } else {
            return uploadImage().map(new Function<Image, MattingRequest>() {
                @Override
                public MattingRequest apply(Image image) throws Exception {
                    MattingRequest.MattingCreateContent content = new MattingRequest.MattingCreateContent();
                    content.sourceImage = image.url;
                    content.imageWidth = image.width;
                    content.imageHeight = image.height;
                    content.featheringRadius = 4;
                    // The intelligent flag chooses which of the two modes is sent as "true"; both
                    // flags are strings, not booleans.
                    if (intelligent) {
                        content.hasIntelligentMatting = "true";
                        content.hasCircleMatting = "false";
                    } else {
                        content.hasIntelligentMatting = "false";
                        content.hasCircleMatting = "true";
                    }
                    MattingRequest request = new MattingRequest();
                    request.content = JsonHelper.getInstance().toJson(content);
                    request.scene = scene;
                    return request;
                }
            }).subscribeOn(Schedulers.io()).flatMap(new Function<MattingRequest, ObservableSource<Matting>>() {
                @Override
                public ObservableSource<Matting> apply(MattingRequest request) throws Exception {
                    return MattingApi.getInstance().create(request);
                }
            }).map(new Function<Matting, Matting>() {
                @Override
                public Matting apply(Matting matting) throws Exception {
                    MattingDataHelper.this.matting = matting;
                    return matting;
                }
            });
        }
    }

    private void startCreate() {
        // Set before subscribing, so a requestMatting arriving during creation is parked rather
        // than sent.
        this.state = CreateMattingStep.CreateMatting;
        createMatting().observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<Matting>() {
            @Override
            public void onSuccess(Matting data) {
                state = CreateMattingStep.CreateSuccess;

                if (pendingLines != null && pendingCallback != null) {
                    requestMattingResult(pendingLines, pendingCallback);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // Even after a failure the parked request is replayed; requestMattingResult then
                // attempts creation again and reports through the callback if that fails too.
                state = CreateMattingStep.UploadOrCreateError;
                if (pendingLines != null && pendingCallback != null) {
                    requestMattingResult(pendingLines, pendingCallback);
                }
            }
        });
    }

    private MattingRequest.MattingContent buildMattingContent(@NonNull List<MattingStep> lines) {
        List<MattingRequest.UserMattingLine> userLines = new ArrayList<>();
        for (MattingStep data : lines) {
            // Null steps are skipped, and every other step yields exactly one line, since
            // finalPoints holds a single array.
            if (data == null) {
                continue;
            }
            List<Integer[]> finalPoints = new ArrayList<>();
            List<PointF> interpolated = interpolatePoints(data.strokePath.getPoints());
            // The array is sized from the raw point count, but List.toArray returns a new array of
            // the list's own length when the list is longer than that.
            finalPoints.add(StrokePath.toIntegerList(interpolated).toArray(new Integer[data.strokePath.getPoints().size()]));
            for (Integer[] points : finalPoints) {
                MattingRequest.UserMattingLine userMattingLine = new MattingRequest.UserMattingLine();
                // Types 2, 3 and 1 map to keep, drop and eraser; any other type leaves action
                // unassigned.
                if (data.type == 2) {
                    userMattingLine.action = "keep";
                } else if (data.type == 3) {
                    userMattingLine.action = "drop";
                } else if (data.type == 1) {
                    userMattingLine.action = "eraser";
                }
                // Stroke size is truncated to an int, not rounded.
                userMattingLine.size = (int) data.strokeSize;
                userMattingLine.points = points;
                userLines.add(userMattingLine);
            }
        }
        MattingRequest.MattingContent content = new MattingRequest.MattingContent();
        content.lines = userLines;
        content.featheringRadius = 4;
        return content;
    }

    public MattingDataHelper(String scene, boolean intelligent) {
        this.maskBitmap = null;
        this.canvas = new Canvas();
        this.uploadedImage = null;
        this.matting = null;
        this.contentSpec = null;
        this.state = CreateMattingStep.None;
        this.asyncMatting = null;
        this.retryCount = 0;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.scene = scene;
        this.intelligent = intelligent;
    }

    public void recycleBitmap() {
        // Nulling the field after recycling means a second call does nothing.
        if (maskBitmap != null) {
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }
    }

    // While the matting is still being created the request is kept and sent once creation ends.
    public void requestMatting(@NonNull List<MattingStep> lines, @NonNull MattingCallback callback) {
        // Runs before the state check, so even a parked request starts with a zero retry count, a
        // fresh generation and no cached async job.
        resetRetry();
        if (this.state == CreateMattingStep.CreateSuccess) {
            requestMattingResult(lines, callback);
        } else if (this.state == CreateMattingStep.CreateMatting) {
            this.pendingLines = lines;
            this.pendingCallback = callback;
        } else if (this.state == CreateMattingStep.UploadOrCreateError) {
            requestMattingResult(lines, callback);
        }
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        // A second call starts another creation, which returns the cached matting if one already
        // exists.
        startCreate();
    }

    /**
     * 抠图的id ，没有就是“”
     */
    public String getMattingId() {
        if (this.matting == null) {
            return "";
        }
        return String.valueOf(this.matting.id);
    }

    public void refreshMatting(String imagePath, final int downloadCount) {
        // Uploads the given file on every call, bypassing the uploadedImage cache, then sends its
        // URL together with the last stroke content, if any, and downloadCount.
        FileUploadManager.INSTANCE.uploadFile(imagePath, CloudStorage.CloudStorageRequest.newMatting(imagePath), null)
                .flatMap(new Function<CloudStorage, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(CloudStorage response) throws Exception {
                        return Observable.just(response.fileUrl);
                    }
                }).map(new Function<String, MattingRequest.MattingRefreshRequest>() {
            @Override
            public MattingRequest.MattingRefreshRequest apply(String resultImage) throws Exception {
                MattingRequest.MattingRefreshRequest request = new MattingRequest.MattingRefreshRequest();
                if (contentSpec != null) {
                    request.content = JsonHelper.getInstance().toJson(contentSpec);
                }
                request.resultImage = resultImage;
                request.downloadCount = downloadCount;
                return request;
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Function<MattingRequest.MattingRefreshRequest, ObservableSource<Object>>() {
            @Override
            public ObservableSource<Object> apply(MattingRequest.MattingRefreshRequest request) throws Exception {
                // Expects the matting record to exist, since matting.id is read from the field.
                return MattingApi.getInstance().refresh(matting.id, request);
            }
        }).subscribe(new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailure(ApiException e) {

            }
        });
    }

    /**
     * onMaskReady arrives on the main thread through observeOn; a request that reaches the retry
     * limit or hits an API error gets onMattingFailed instead.
     */
    public interface MattingCallback {
        void onMaskReady(Matting.MattingMask mask);

        void onMattingFailed();
    }
}

/*
 * Builds a bitmap for a QR code group element in two stages. buildQRCodeBitmap reads QR settings
 * from the group's meta info and asks DensityUtils to generate the QR image for the group's
 * QR-category image box. It saves that image as a PNG in the image cache and points the image box
 * at it. buildQRCodeGroupBitmap then loads the whole group into a GroupRenderer and draws it, with
 * its cover, into a new bitmap of the group's size, which goes to the listener. The listener is
 * stored by buildQRCodeBitmap and shared by both stages, so buildQRCodeBitmap has to run first.
 */
package com.ixsatix.painter.editor.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.AlbumUtils;
import com.ixsatix.painter.core.exception.DataException;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel;
import com.ixsatix.painter.editor.util.DensityUtils;

import java.util.Map;

import com.ixsatix.painter.core.utils.BitmapFactoryUtils;

import com.ixsatix.painter.editor.util.ImageCacheDir;

import com.ixsatix.painter.core.paint.RenderCanvas;

import com.ixsatix.painter.core.utils.ColorFormatter;

import com.ixsatix.painter.core.utils.HandlerUtils;

public class QRCodeGenerator {

    /**
     * 二维码描述
     */
    public static final String KEY_MESSAGE = "message";
    /**
     * 二维码名称
     */
    public static final String KEY_NAME = "name";
    /**
     * 二维码图标URL
     */
    public static final String KEY_ICON_URL = "iconUrl";
    /**
     * 图标形状
     */
    public static final String KEY_ICON_SHAPE = "iconShape";
    /**
     * 边框颜色
     */
    public static final String KEY_BORDER_COLOR = "borderColor";
    /**
     * 前景图片
     */
    public static final String KEY_FRONT_IMAGE = "frontImage";
    /**
     * 前景颜色
     */
    public static final String KEY_FRONT_COLOR = "frontColor";
    /**
     * 背景颜色
     */
    public static final String KEY_BACK_COLOR = "backColor";
    /**
     * 二维码Model
     */
    public static final String KEY_QRCODE = "qrcode";


    /**
     * 二维码组合Model
     */
    @NonNull
    private QRCodeGroupElementModel mQrCodeElementModel;

    /**
     * Settings parsed from the meta info, rebuilt on every buildQRCodeBitmap call and handed to
     * the QR generator.
     */
    private QRCodeInfo mQRCodeInfo;

    /**
     * Set by buildQRCodeBitmap and used by both stages to deliver the final bitmap or the failure.
     */
    @NonNull
    private OnQRCodeGeneratorListener mQrCodeRendererListener;

    /**
     * 给二维码元素组添加图片，传入已生产好的二维码
     */
    public static void updateQRCoeeImageBoxElementUrl(@NonNull QRCodeGroupElementModel model, String imageUrl) {
        // Both the local path and the URL get the same value; when the group has no QR image box
        // nothing changes.
        ImageBoxElementModel imageBoxElementModel = getQRCodeImageBoxElementModel(model);
        if (imageBoxElementModel != null) {
            imageBoxElementModel.setLocalImagePath(imageUrl, true);
            imageBoxElementModel.setImageUrl(imageUrl);
        }
    }


    /**
     * Retrieve the {@link ImageBoxElementModel} from the list of elements belonging to the {@link QRCodeGroupElementModel}.
     * The image box must be a QRCODE category.
     */
    public static ImageBoxElementModel getQRCodeImageBoxElementModel(@NonNull QRCodeGroupElementModel model) {

        // Returns the first image box whose category equals QRCODE, ignoring case; other element
        // types and categories are skipped, and null means none matched.
        if (model == null) {
            return null;
        }

        if (model.getElements().size() > 0) {
            //Find the IMAGE_BOX element
            for (BaseElement baseElement : model.getElements()) {
                if (baseElement instanceof ImageBoxElementModel) {
                    ImageBoxElementModel imageBoxElementModel = (ImageBoxElementModel) baseElement;
                    //must be QRCODE category
                    if ("QRCODE".equalsIgnoreCase(imageBoxElementModel.getCategory())) {
                        return imageBoxElementModel;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only keeps the group model; nothing is generated until buildQRCodeBitmap is called.
     */
    public QRCodeGenerator(@NonNull QRCodeGroupElementModel element) {
        mQrCodeElementModel = element;
    }

    /**
     * 构建二维码
     */
    public void buildQRCodeBitmap(@NonNull OnQRCodeGeneratorListener listener) {

        mQrCodeRendererListener = listener;

        // If the meta info has no qrcode map, every QRCodeInfo field stays null.
        mQRCodeInfo = new QRCodeInfo(mQrCodeElementModel.getMetaInfo());

        final ImageBoxElementModel qrcodeElement = getQRCodeImageBoxElementModel(mQrCodeElementModel);

        // Without a QR image box in the group, no generation starts.
        if (qrcodeElement != null) {
            //构建出ImageBox的图片，然后更新ImageBoxModel的URL
            DensityUtils.generateQRCode(qrcodeElement, mQRCodeInfo, new DensityUtils.OnBitmapPreparedListener() {
                @Override
                public void onQRCodeResultBitmapPrepared(@Nullable String content, @Nullable Bitmap bmp) {
                    // A null bitmap ends the build and goes to onFail.
                    if (bmp == null) {
                        mQrCodeRendererListener.onFail(new IllegalStateException("QR code bitmap is null"));
                        return;
                    }

                    //保存二维码图片到本地
                    String imagePath = ImageCacheDir.CACHE_PATH + System.currentTimeMillis() + ".png";
                    AlbumUtils.saveBitmap(bmp, imagePath);
                    // The image box has to reference the saved image before the group is loaded;
                    // this is the precondition of buildQRCodeGroupBitmap.
                    qrcodeElement.setUrl(imagePath);

                    //开始生成所有效果
                    buildQRCodeGroupBitmap();
                }

                // Only the finished QR bitmap drives the build; the front image and icon callbacks
                // do nothing.
                @Override
                public void onFrontImagePrepared(@Nullable Bitmap frontBmp, @Nullable Bitmap bmp) {

                }

                @Override
                public void onIconPrepared(@Nullable Bitmap bmp) {
                }
            });
        }
    }

    /**
     * @NOTE:十分重点，必须确保QRCodeGroup下的ImageBoxentModel已经承载了二维码图片之后才开始调用当前方法
     */
    public void buildQRCodeGroupBitmap() {

        // Sizes are truncated to int, so 300.9 becomes 300 and any size below 1 ends in onFail.
        int width = (int) mQrCodeElementModel.getWidth();
        int height = (int) mQrCodeElementModel.getHeight();

        if (width <= 0 || height <= 0) {
            mQrCodeRendererListener.onFail(new IllegalArgumentException("width and height must be > 0"));
            return;
        }

        // An ARGB_8888 bitmap of the group's size backs the canvas that the whole group is drawn
        // into.
        Bitmap resultBmp = BitmapFactoryUtils.createBitmap((int) mQrCodeElementModel.getWidth(), (int) mQrCodeElementModel.getHeight(), Bitmap.Config.ARGB_8888);
        RenderCanvas renderCanvas = new RenderCanvas(new Canvas(resultBmp));
        final GroupRenderer qrCodeGroupRenderer = new GroupRenderer<>();

        //等待
        qrCodeGroupRenderer.setElementSync(true, mQrCodeElementModel, new ElementLoadListener() {
            @Override
            public void onLoadSuccess() {
                // Drawing and delivery are posted to the main thread, and the listener receives
                // the bitmap before the renderer is marked as loaded.
                HandlerUtils.runOnMainThread(() -> {
                    qrCodeGroupRenderer.draw(renderCanvas);
                    qrCodeGroupRenderer.drawCover(renderCanvas);
                    mQrCodeRendererListener.onSuccess(resultBmp);
                    qrCodeGroupRenderer.setLoadResourcesComplete(true);
                });
            }

            @Override
            public void onLoadFail(DataException dataException) {
                // A failure marks loading as finished and goes to onFail.
                qrCodeGroupRenderer.setLoadResourcesComplete(true);
                mQrCodeRendererListener.onFail(dataException);
            }
        });
    }

    /**
     * Receives the finished group bitmap on success, or the error that stopped either stage.
     */
    public interface OnQRCodeGeneratorListener {
        void onSuccess(@NonNull Bitmap bitmap);

        void onFail(Throwable e);
    }

    /**
     * QR settings read from the qrcode entry of the group's meta info.
     */
    public static class QRCodeInfo {

        public String name;
        public String message;
        public String iconUrl;
        public String iconShape;
        public String backColor;
        public String frontColor;
        public String borderColor;
        public String frontImage;

        /**
         * Color strings pass through ColorFormatter. Other values are cast directly, so a value
         * that is not a String throws ClassCastException.
         */
        public QRCodeInfo(@NonNull Map metaInfo) {
            Map info = (Map) metaInfo.get(KEY_QRCODE);
            if (info != null) {
                name = (String) info.get(KEY_NAME);
                message = (String) info.get(KEY_MESSAGE);
                iconUrl = (String) info.get(KEY_ICON_URL);
                iconShape = (String) info.get(KEY_ICON_SHAPE);
                backColor = ColorFormatter.format((String) info.get(KEY_BACK_COLOR));
                frontColor = ColorFormatter.format((String) info.get(KEY_FRONT_COLOR));
                borderColor = ColorFormatter.format((String) info.get(KEY_BORDER_COLOR));
                frontImage = (String) info.get(KEY_FRONT_IMAGE);
            }
        }
    }
}

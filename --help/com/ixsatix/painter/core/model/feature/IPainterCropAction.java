package com.ixsatix.painter.core.model.feature;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

/**
 * @Desription：绘制裁剪的操作
 */

public interface IPainterCropAction {


     /**
      * 更新裁剪变换相关信息
      * @param expandLeft        左裁剪区域
      * @param expandTop         上裁剪区域
      * @param globalWrapperScale    全局缩放倍数
      * @param parentWrapperScale    自身缩放倍数
      * @param effect            是否影响
      */
     void onPainterCropTransformChange(float expandLeft, float expandTop, float globalWrapperScale,float parentWrapperScale,boolean effect);

     /**
      * 根据移动的距离更新绘制裁剪
      * @param surplusDx         x 方向距离
      * @param surplusDy         y 方向距离
      * @param effect            是否影响
      */
     void onPainterCropSiteChange(float surplusDx, float surplusDy, boolean effect);

     /**
      * 根据宽高更新画布
      * @param w             宽
      * @param h             高
      * @param effect        是否影响
      */
     void onUpdatePainterInfoSize(@NonNull @NotNull int w, int h, boolean effect);
}

package com.ixsatix.video.clip.edit.model

//入场动画：1~7
//强调动画：301~305
//出场动画：601~607
enum class XElementAnimationType(val value: Int) {
    //无
    NONE(0),

    //左滑动
    SlideIn_Left(1),

    //右滑动
    SlideIn_Right(2),

    //上滑动
    SlideIn_Up(3),

    //下滑动
    SlideIn_Down(4),

    //淡入缩小
    FadeScaleDownIn(5),

    //淡入放大
    FadeScaleUpIn(6),

    //淡入
    FadeIn(7),

    //弹出
    PopEmphasis(301),

    //摇摆
    SwingEmphasis(302),

    //跳动
    JumpEmphasis(303),

    //闪烁
    FlickerEmphasis(304),

    //移动
    MovingEmphasis(305),

    //淡出
    FadeOut(601),

    //缩小淡出
    ScaleDownFadeOut(602),

    //放大淡出
    ScaleUpFadeOut(603),

    //左滑渐出
    SlideOut_Left(604),

    //右滑渐出
    SlideOut_Right(605),

    //上滑渐出
    SlideOut_Up(606),

    //下滑渐出
    SlideOut_Down(607)
}

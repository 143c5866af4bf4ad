package com.ixsatix.module.ttxs.imageedit.module.scrawl.config

object ScrawlMenuConstant {
    
    /**
     * 样式类型
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ScrawlStyleType {
        
        /**
         * Source retention only, so these plain Int values get no type check at runtime.
         */
        companion object {

            const val STYLE = 0

            const val STROKE = 1  //描边

            const val ROUND_RADIUS = 2   //圆角

            const val BACKGROUND = 3   //背景
        }
    }
}

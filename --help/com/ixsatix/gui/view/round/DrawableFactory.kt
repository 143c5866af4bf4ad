package com.ixsatix.gui.view.round

import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View

class DrawableFactory {

    fun createGUIDrawable(view:View,
                          topLeft:Float = 0f,
                          topRight:Float = 0f,
                          bottomLeft:Float = 0f,
                          bottomRight:Float = 0f,
                          strokenWidth:Float = 0f,
                          strokenColor:Int = Color.WHITE,
                          solidColor:Int = Color.WHITE
    ) : GUIDrawable {
        val drawable = GUIDrawable()
        // Bounds come from the measured size, so the view must be measured first; before that both
        // are 0 and nothing is visible.
        drawable.setBounds(0,0,view.measuredWidth,view.measuredHeight)
        drawable.solidColor = solidColor
        drawable.strokenColor = strokenColor
        drawable.strokenWidth = strokenWidth
        drawable.topLeftRadius = topLeft
        drawable.topRightRadius = topRight
        drawable.bottomLeftRadius = bottomLeft
        drawable.bottomRightRadius = bottomRight

        return drawable
    }

    fun createShapeDrawable(
        topLeft:Float = 0f,
        topRight:Float = 0f,
        bottomLeft:Float = 0f,
        bottomRight:Float = 0f,
        strokenWidth:Float = 0f,
        strokenColor:Int = Color.WHITE,
        solidColor:Int = Color.WHITE) : ShapeDrawable {

        // Each radius is repeated as an x,y pair to give the eight values RoundRectShape takes.
        val outerRadii = floatArrayOf(topLeft, topLeft, topRight, topRight,
            bottomLeft, bottomLeft,bottomRight, bottomRight)
        // Insetting by strokenWidth on every side leaves an inner hole, so only a ring is painted,
        // in strokenColor.
        val insets = RectF(strokenWidth,strokenWidth,strokenWidth,strokenWidth)
        val innerRadii = floatArrayOf(topLeft, topLeft, topRight, topRight,
            bottomLeft, bottomLeft,bottomRight, bottomRight)

        val shapeDrawable = ShapeDrawable(RoundRectShape(outerRadii, insets, innerRadii))
        shapeDrawable.paint.color = strokenColor

        // Bounds are fixed at 0..50 on both axes. Callers must set new bounds to draw at any other
        // size.
        val bounds = Rect()
        bounds.top = 0
        bounds.left = 0
        bounds.bottom = 50
        bounds.right = 50

        shapeDrawable.bounds = bounds

        return shapeDrawable
    }

    fun createDrawable() {

    }
}

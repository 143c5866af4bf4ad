package com.oblatix.adsdk.biz.loader.view.template.splash

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.widget.EZLottieAnimationView
import com.oblatix.adsdk.constant.Config
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.Utils
import java.util.Random
import kotlin.math.abs
import kotlin.math.max

/**
 * [combType] = 1 && [rockSpeed] 与 [rockAngle] 一起满足时触发
 * [combType] = 2 || [rockSpeed] 或者 [rockAngle] 满足时触发
 *
 * @desc 摇一摇 手势交互
 */
internal class ShakeShakeView(
    context: Context,
    val adLog: TextView,
    var onShakeCallback: (IntArray, IntArray) -> Unit,
    var onSensorChanged: (FloatArray, FloatArray) -> Unit,
    var combType: Int,
    var rockSpeed: Float,
    var rockAngle: Float,
    fullScreen: Boolean
) : AbsClickView(context, R.layout.layout_shake_shake, fullScreen) {

    companion object {
        private const val TAG = "ShakeShakeView"

        //维度
        private const val DIMENSION = 3

        /**
         * Holds a 4x4 rotation matrix, one of the two sizes the SensorManager rotation helpers
         * accept.
         */
        private const val MATRIX_SIZE = 16

        /**
         * 计算旋转角度的时候需要乘以这个参数
         */
        private const val NS2S = 1.0f / 1000000000.0f
    }

    private val mAngles: FloatArray = FloatArray(DIMENSION)
    private val mDegrees: FloatArray = FloatArray(DIMENSION)
    private val mMaxDegrees: FloatArray = FloatArray(DIMENSION)
    private val mVectors: FloatArray = FloatArray(DIMENSION)

    private var mLogTime = 0L
    private var mLastOrientations: FloatArray? = null
    private var mLastTime = 0L
    private val mDeltaAccelers: FloatArray = FloatArray(DIMENSION)
    private val mMaxAccelers: FloatArray = FloatArray(DIMENSION)
    private var mAccelerLog = ""
    private var mLastGyroscopes: FloatArray? = null
    private var mLastAccelers: FloatArray? = null
    private val mDeltaGyroscopes: FloatArray = FloatArray(DIMENSION)
    private val mMaxGyroscopes: FloatArray = FloatArray(DIMENSION)
    private var mGyroscopeLog = ""
    private var mMagneticValues //磁场向量
            : FloatArray? = null
    private var mAccelerometerValues //加速度计向量
            : FloatArray? = null
    private var mGyroscopeValues //陀螺仪向量
            : FloatArray? = null
    private val mDeltaOrientations: FloatArray = FloatArray(DIMENSION)
    private val mMaxOrientations: FloatArray = FloatArray(DIMENSION)
    private var mOrientationLog = ""
    private var mAngleLog = ""
    private var mVectorLog = ""
    private val mLinears: FloatArray = FloatArray(DIMENSION)
    private val mMaxLinears: FloatArray = FloatArray(DIMENSION)
    private var mLinearAccelerometerValues //线性加速度
            : FloatArray? = null
    private var mLinearLog = ""

    private var isVibrate = false

    /*** 界面主次元素 **********************************************************************************/
    private var lottieAnimationView: EZLottieAnimationView? = null

    private var sensorManager: SensorManager? = null

    private val sensorEventListener: SensorEventListener = object : SensorEventListener {
        // One listener serves both sensors. Each event refreshes only that sensor's state, then
        // re-evaluates the shake using the latest values from the other sensor.
        override fun onSensorChanged(event: SensorEvent) {
            when (event.sensor?.type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    //获取加速度
                    mAccelerometerValues = event.values.clone()
                    calculateAcceler()
                }
                Sensor.TYPE_GYROSCOPE -> calculateAngles(event)
            }

            // These are running maxima kept since the view was created; they are never reset, so
            // they only grow.
            onSensorChanged.invoke(mMaxAccelers, mMaxDegrees)
            handleShake()
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }


    override fun getLayoutParams(): ViewGroup.MarginLayoutParams {
        return ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun init() {
        adLog("ShakeShakeView, combType:$combType, rockSpeed:$rockSpeed, rockAngle:$rockAngle")

        // A destroyed Activity stops setup here, before the animation starts or any sensor
        // listener is registered.
        if (context is Activity && (context as Activity).isDestroyed) return

        //是否全面屏
        if (fullScreen) contentView.setPadding(
            contentView.paddingLeft, contentView.paddingTop, contentView.paddingRight,
            contentView.paddingBottom + Utils.dip2px(context, 30f)
        )

        //摇一摇动画
        lottieAnimationView =
            contentView.findViewById<View>(R.id.lav_shake) as EZLottieAnimationView?
        lottieAnimationView?.speed = 2f
        // The animation loops until the view is removed, because nothing here stops it.
        lottieAnimationView?.repeatCount = ValueAnimator.INFINITE
        lottieAnimationView?.playAnimation()

        // 初始化设备传感器
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensorAcc = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (sensorAcc != null) {
            adLog("ShakeShakeView, register accelerometer")
            //注册listener，第一个参数是SensorEventListener对象，第二个参数是Sensor对象，第三个参数是更新数据的频率
            sensorManager?.registerListener(sensorEventListener, sensorAcc, SensorManager.SENSOR_DELAY_UI)
        } else {
            // Without an accelerometer the speed condition can never hold, so OR mode lets the
            // gyroscope alone trigger.
            combType = 2
            adLog("ShakeShakeView, no accelerometer combType:$combType")
        }

        val sensorGyro = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        if (sensorGyro != null) {
            adLog("ShakeShakeView, register gyroscope")
            sensorManager?.registerListener(sensorEventListener, sensorGyro, SensorManager.SENSOR_DELAY_UI)
        } else {
            // Same for a missing gyroscope. If both sensors are missing, no events arrive and
            // nothing triggers.
            combType = 2
            adLog("ShakeShakeView, no gyroscope combType:$combType")
        }

        setAdLog()
    }

    private fun radianToDegrees(angrad: Float): Float {
        return Math.toDegrees(angrad.toDouble()).toFloat()
    }

    private fun calculateAcceler() {
        val lastAccelers = mLastAccelers
        val accelerometerValues = mAccelerometerValues
        if (lastAccelers != null && accelerometerValues != null) {
            for (i in 0 until DIMENSION) {
                // This compares consecutive samples, so constant gravity cancels out; a still
                // phone gives near-zero deltas.
                mDeltaAccelers[i] = abs(accelerometerValues[i] - lastAccelers[i])
                mMaxAccelers[i] = max(mMaxAccelers[i], mDeltaAccelers[i])
            }
            mAccelerLog = "加速度:" + mDeltaAccelers[0] + "," + mDeltaAccelers[1] + "," + mDeltaAccelers[2]
        }
        // The first accelerometer event only stores a baseline. Deltas stay zero until a second
        // sample arrives, so speed cannot trigger on the first event.
        mLastAccelers = accelerometerValues
    }

    private fun calculateAngles(sensorEvent: SensorEvent) {
        if (mLastTime != 0L) {
            // Sensor timestamps are in nanoseconds. Example: samples 20,000,000 ns apart give 0.02
            // s, and 1.5 rad/s over that adds 0.03 rad, about 1.72°.
            val interval: Float = (sensorEvent.timestamp - mLastTime) * NS2S
            val values: FloatArray = sensorEvent.values
            for (i in 0 until DIMENSION) {
                // Rotation accumulates from the first gyroscope event and is never reset. The
                // value is net rotation, so turning back lowers it.
                mAngles[i] += values[i] * interval
                mDegrees[i] = abs(radianToDegrees(mAngles[i]))
                mMaxDegrees[i] = max(mMaxDegrees[i], mDegrees[i])
            }
            mAngleLog = ("旋转角度:"
                    + mDegrees[0] + "," + mDegrees[1] + "," + mDegrees[2])
        }
        // A zero mLastTime means no gyroscope sample yet; the first event only sets the time
        // baseline.
        mLastTime = sensorEvent.timestamp
    }

    private fun calculateGyroscope() {
        val lastGyroscopes = mLastGyroscopes
        val gyroscopeValues = mGyroscopeValues
        if (lastGyroscopes != null && gyroscopeValues != null) {
            for (i in 0 until DIMENSION) {
                mDeltaGyroscopes[i] = abs(
                    radianToDegrees(
                        gyroscopeValues[i]
                    ) - radianToDegrees(lastGyroscopes[i])
                )
                mMaxGyroscopes[i] = max(mMaxGyroscopes[i], mDeltaGyroscopes[i])
            }
            mGyroscopeLog = ("角速度:"
                    + mDeltaGyroscopes[0] + ","
                    + mDeltaGyroscopes[1] + ","
                    + mDeltaGyroscopes[2])
        }
        mLastGyroscopes = gyroscopeValues
    }

    /**
     * Does nothing until both accelerometer and magnetic values exist. The first full pair only
     * records the baseline orientation.
     */
    private fun calculateOrientation() {
        val accelerometerValues = mAccelerometerValues
        val magneticValues = mMagneticValues
        if (accelerometerValues != null && magneticValues != null) {
            val values = FloatArray(MATRIX_SIZE)
            val inR = FloatArray(MATRIX_SIZE)
            val outR = FloatArray(MATRIX_SIZE)
            val orientationValues = FloatArray(DIMENSION)
            SensorManager.getRotationMatrix(values, inR, accelerometerValues, magneticValues)
            SensorManager.remapCoordinateSystem(values, SensorManager.AXIS_X, SensorManager.AXIS_Z, outR)
            SensorManager.getOrientation(outR, orientationValues)

            val lastOrientations = mLastOrientations
            if (lastOrientations != null) {
                for (i in 0 until DIMENSION) {
                    mDeltaOrientations[i] = abs(
                        radianToDegrees(orientationValues[i]) -
                                radianToDegrees(lastOrientations[i])
                    )
                    mMaxOrientations[i] = max(mMaxOrientations[i], mDeltaOrientations[i])
                }
                mOrientationLog = ("转动角度:"
                        + mDeltaOrientations[0] + ","
                        + mDeltaOrientations[1] + ","
                        + mDeltaOrientations[2])
            }
            mLastOrientations = orientationValues
        }
    }

    private fun calculateLinerAcceler() {
        val linearAccelerometerValues = mLinearAccelerometerValues
        if (linearAccelerometerValues != null) {
            for (i in 0 until DIMENSION) {
                mLinears[i] = abs(linearAccelerometerValues[i])
                mMaxLinears[i] = max(mMaxLinears[i], mLinears[i])
            }
            mLinearLog = ("线性加速度:"
                    + mLinears[0] + ","
                    + mLinears[1] + ","
                    + mLinears[2])
        }
    }

    private fun calculateVector(rotationVector: FloatArray) {
        val outR = FloatArray(MATRIX_SIZE)
        val orientationValues = FloatArray(DIMENSION)
        SensorManager.getRotationMatrixFromVector(outR, rotationVector)
        SensorManager.getOrientation(outR, orientationValues)
        for (i in 0 until DIMENSION) {
            // These are absolute angles from the rotation vector, not differences between samples.
            mVectors[i] = abs(radianToDegrees(orientationValues[i]))
        }
        mVectorLog = ("矢量:"
                + mVectors[0] + "," + mVectors[1] + "," + mVectors[2])
    }

    private fun setAdLog() {
        if (Config.LOGGING) {
            val now: Long = System.currentTimeMillis()
            // Logs at most once per 100 ms of wall-clock time, since handleShake runs on every
            // sensor event.
            if (now - mLogTime > 100) {
                var cur = ""
                // This local label hides the combType property within this block.
                val combType = if (combType == 1) "与" else "或"
                cur = "条件:速度:" + rockSpeed + combType + "角度:" + rockAngle
                cur += ("\n" + mAccelerLog
                        + "\n" + mAngleLog)
                adLog("ShakeShakeView, $cur")
                mLogTime = now
            }
        }
    }

    /**
     * 获取一个范围内的随机整数
     */
    private fun getRandomNumber(min: Int, max: Int): Int {
        val rand = Random()
        // Both bounds are inclusive. Example: min 10, max 12 gives nextInt(3) + 10, so 10 to 12.
        // An empty rect with left equal to right always returns left.
        return rand.nextInt(max - min + 1) + min
    }

    private fun handleShake() {
        setAdLog()
        //根据加速度判断是否摇动手机
        val shakeDetectedV = mDeltaAccelers[0] > rockSpeed
                    || mDeltaAccelers[1] > rockSpeed
                    || mDeltaAccelers[2] > rockSpeed

        //根据陀螺仪判断是否摇动手机
        val shakeDetectedA = mDegrees[0] > rockAngle
                    || mDegrees[1] > rockAngle
                    || mDegrees[2] > rockAngle

        // A combType other than 1 or 2 never calls onFeedback.
        when (combType) {
            1 -> {
                if (shakeDetectedV && shakeDetectedA) onFeedback()
            }
            2 -> {
                if (shakeDetectedV || shakeDetectedA) onFeedback()
            }
        }

    }

    override fun onFeedback() {
        // This guard keeps onShakeCallback to at most once, even if another event is delivered
        // after the shake is detected.
        if (isVibrate) return
        //计算出2个触点
        val shakeStartPoint = IntArray(2)
        val shakeEndPoint = IntArray(2)
        val rect = Rect()
        // If the view is not visible, rect stays all zero and both points become (0,0).
        lottieAnimationView?.getGlobalVisibleRect(rect)
        shakeStartPoint[0] = getRandomNumber(rect.left, rect.right)
        shakeStartPoint[1] = getRandomNumber(rect.top, rect.bottom)
        shakeEndPoint[0] = getRandomNumber(rect.left, rect.right)
        shakeEndPoint[1] = getRandomNumber(rect.top, rect.bottom)
        onShakeCallback.invoke(shakeStartPoint, shakeEndPoint)
        isVibrate = true
        release()
    }

    override fun release() {
        // Setting the manager to null makes repeated release calls do nothing.
        sensorManager?.unregisterListener(sensorEventListener)
        sensorManager = null
    }


}

/*
 * Keeps one element's animation renders grouped by stage string, each tagged with a content hash
 * of stage, effect keys and keyframe values. updateAnimationRenders hashes the incoming list and
 * diffs it against the cached hashes into create, update and delete sets. It removes, rebinds and
 * adds renders in that order, then checkAndDump logs the result and rejects stages holding more
 * than one render. All hashing goes through one shared StringBuilder, so hashing calls must not
 * overlap. release hands each render that is Releasable its own release call.
 */
package com.ixsatix.video.engine.render.capability

import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.painter.core.model.clip.animation.Animation
import com.ixsatix.xplayer.XPlayer
import com.ixsatix.xplayer.element.XElement
import app.common.log.AppLogger as Logger
import java.util.concurrent.ConcurrentHashMap

internal class RenderLayerAnimationsCapabilityImpl(
    private var player: XPlayer,
    private val element: XElement,
) : LayerAnimationsCapability, Releasable {

    companion object {
        const val TAG = "RenderLayerAnimationsCapabilityImpl"
    }

    /**
     * 按stage缓存镜头下的动画渲染对象
     */
    override val layerAnimationRenders: ConcurrentHashMap<String, MutableList<Pair<Int, AnimationRender>>> by lazy {
        // Each list holds (hash, render) pairs; checkAndDump expects at most one pair per stage.
        ConcurrentHashMap<String, MutableList<Pair<Int, AnimationRender>>>()
    }


    /**
     * 给动画定义一个唯一id Stage + effects的数据
     *
     * @param animation 动画描述
     * @return 哈希后的唯一ID
     */
    private fun computeAnimationHash(animation: Animation): Int {
        // The builder is shared across calls, so without clearing it the hash would include text
        // from earlier animations.
        strBuilder.clear()
        strBuilder.append(animation.stage)
        strBuilder.append("-")
        animation.effects.forEach { effect ->
            strBuilder.append(effect.key).append("->")
            effect.keyframes.forEach { fm ->
                fm.values.forEach { value ->
                    strBuilder.append(value.toString()).append("|")
                }
            }
        }
        // Delay, duration and other Animation fields are not hashed, so a timing-only change keeps
        // the id and is handled as an update. A keyframe value change gives a new id, so it is
        // handled as a delete plus a create.
        return strBuilder.toString().hashCode()
    }


    /**
     * 增加定义在同一个镜头的多个以stage区分的动画渲染对象
     * 每次一个
     * @param animationIds 需要增加的列表
     * @param animations 所有动画列表 用来获取Animation描述
     */
    private fun addAnimationRenders(animationIds: Set<Int>, animations: List<Animation>?) {
        animations ?: return
        animations.forEach { animation ->
            val animationHash = computeAnimationHash(animation)
            // Hashes outside the create set were already handled by modify or delete, so only new
            // ones get a render.
            if (animationIds.contains(animationHash)) {
                Logger.warn(TAG, "[updateAnimationRenders] ADD animation render for animation id:$animationHash for XElement:${element.id}")
                val p = Pair(animationHash, LayerAnimationRender(player, element))
                if (!layerAnimationRenders.containsKey(animation.stage)) {
                    // A stage's list is made on first use; empty lists left by removal stay in the
                    // map.
                    layerAnimationRenders[animation.stage] = kotlin.collections.arrayListOf()
                }
                p.second.animation = animation
                layerAnimationRenders[animation.stage]?.add(p)
            }
        }
    }

    /**
     * 删除不在列表里面的
     * @param animationIds 需要删除的列表id
     */
    private fun removeAnimationRenders(animationIds: Set<Int>) {
        layerAnimationRenders.entries.forEach { entry ->
            val needRemove = entry.value.filter { animationIds.contains(it.first) }
            needRemove.forEach {
                Logger.warn(TAG, "[updateAnimationRenders] DELETE animation render id : ${it.first} for XElement:${element.id}")
                it.second.animation = null
            }
            layerAnimationRenders[entry.key]?.removeAll(needRemove)
        }
    }

    /**
     * 更新剩余的动画渲染的Animation的描述
     * @param animationIds 需要更新的列表id
     * @param animations 所有动画的列表
     */
    private fun modifyAnimationRenders(animationIds: Set<Int>, animations: List<Animation>?) {
        animations ?: return
        layerAnimationRenders.entries.forEach { entry ->
            val needUpdate = entry.value.filter { animationIds.contains(it.first) }

            needUpdate.forEach {
                Logger.warn(TAG, "[updateAnimationRenders] UPDATE animation render id : ${it.first} for XElement:${element.id}")
                // Rebinds to the incoming animation with the same hash, so unhashed fields such as
                // delay take their new values; if several share a hash, find returns the first.
                it.second.animation = animations.find { anim -> it.first == computeAnimationHash(anim) }
            }
        }
    }

    /**
     * 打印当前的渲染数据信息，出现同stage多组动画的时候 可能抛错
     *
     * @param createIds 创建的ID组合
     * @param updateIds 更新的ID组合
     * @param deleteIds 删除的ID组合
     */
    private fun checkAndDump(createIds: Set<Int>, updateIds: Set<Int>, deleteIds: Set<Int>) {
        // For example, 2 created, 3 updated and 1 deleted log a count of 5.
        val animCnt = createIds.size + updateIds.size
        Logger.info(TAG, "[checkAndDump] render animation count : $animCnt for XElement:${element.id}")
        layerAnimationRenders.entries.forEach { entry ->
            if (entry.value.size > 1) {
                Logger.warn(TAG, "[checkAndDump] basically it is very dangerous to hav 2 diff animations in 1 single stage --> ${entry.key}")
                entry.value.forEach {
                    Logger.warn(TAG, "[checkAndDump] ERROR animation render ------> [${entry.key}] - [${it.first}] for XElement:${element.id}")
                }
                // Release builds only log the clash; debug builds throw so a duplicated stage is
                // caught at once.
                if (EnvironmentManager.getInstance().isDebug()) {
                    throw RuntimeException("U can`t have 2 animations with same STAGE :${entry.key} for XElement:${element.id}")
                }
            }
            entry.value.forEach {
                Logger.debug(
                    TAG,
                    "[checkAndDump] animation render ------> [${entry.key}] - [${it.first}] for XElement:${element.id}" +
                        " animDelay:${it.second.animation?.delay} animDuration:${it.second.animation?.duration} animUnitDuration:${it.second.animation?.unitDuration}" +
                        " repeatCnt:${it.second.animation?.repeatCount} displayTime:${it.second.animation?.displayTime}"
                )
            }
        }
    }

    private val strBuilder: StringBuilder by lazy {
        StringBuilder()
    }


    /**
     * 同步最新的动画列表进来，给镜头根据动画列表的stage分层管理
     * 如果item 不存在则创建，存在则更新，不在列表里的则删除
     */
    override fun updateAnimationRenders(animations: List<Animation>?) {
        Logger.debug(TAG, "updateAnimationRenders in thread : ${Thread.currentThread().name}")
        // A null list becomes an empty set, so every cached render lands in deleteIds.
        val syncAnimationIds = animations?.map { computeAnimationHash(it) }?.toSet() ?: LinkedHashSet()
        val elementAnimIds = layerAnimationRenders.values.flatMap { list -> list.map { it.first } }.toSet()
        // For cached {1, 2} and incoming {2, 3}: create is {3}, update is {2} and delete is {1}.
        val createIds = syncAnimationIds.minus(elementAnimIds)
        val updateIds = syncAnimationIds.intersect(elementAnimIds)
        val deleteIds = elementAnimIds.minus(syncAnimationIds)

        Logger.debug(TAG, "createCnt:${createIds.size} updateCnt:${updateIds.size} deleteCnt:${deleteIds.size}")

        removeAnimationRenders(deleteIds)
        modifyAnimationRenders(updateIds, animations)
        addAnimationRenders(createIds, animations)
        // Runs after all three steps so it checks and logs the final state of the map.
        checkAndDump(createIds, updateIds, deleteIds)
    }

    /**
     * 将每个动画渲染的开始时间重置为其动画的延迟
     */
    fun resetStartTimes(startTime: Long) {
        // Renders whose animation was cleared or has no delay start at 0.
        layerAnimationRenders.values.forEach {
            it.forEach { animRender ->
                animRender.second.setStart(animRender.second.animation?.delay ?: 0L)
            }
        }
    }

    override fun release() {
        // Renders are released but the map entries are kept.
        layerAnimationRenders.values.forEach { list ->
            list.forEach { p ->
                (p.second as? Releasable)?.release()
            }
        }
    }
}

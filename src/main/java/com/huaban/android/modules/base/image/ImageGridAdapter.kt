/*
 * Keeps the picker's images and selection in two lists and rebuilds the adapter's items from them.
 * refresh puts a GridItem with no image first while the camera is shown, then one GridItem per
 * image, and hands the list to setNewData. setData and setShowCamera rebuild the items.
 * setDefaultSelected and select change only the selection and redraw every cell. convert draws
 * each cell from the current lists, so a cell's tick reflects selected at the moment it is bound.
 */
package com.huaban.android.modules.base.image

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.huaban.android.R
import com.squareup.picasso.Picasso
import me.nereo.multi_image_selector.bean.Image
import java.io.File

/**
 * The picker's grid: square cells of the images, the camera cell (no image) first while it is
 * shown, and a tick on each selected image when the indicator is shown.
 */
class ImageGridAdapter(context: Context?, showCamera: Boolean, spanCount: Int) :
        BaseQuickAdapter<ImageGridAdapter.GridItem, BaseViewHolder>(R.layout.item_image_grid) {

    class GridItem(val image: Image?)

    /**
     * Screen width split evenly by spanCount, e.g. 1080 px over 3 spans gives 360 px cells; with
     * no context it is spanCount / spanCount = 1. spanCount must be above zero, since it divides.
     */
    private val cellSize = (context?.resources?.displayMetrics?.widthPixels ?: spanCount) / spanCount
    private val images = ArrayList<Image>()
    private val selected = ArrayList<Image>()
    private var showIndicator = true
    private var cameraShown = showCamera

    val isShowCamera: Boolean
        get() = cameraShown

    fun setShowCamera(show: Boolean) {
        // An unchanged value returns before refresh, so the items are not rebuilt.
        if (cameraShown == show) return
        cameraShown = show
        refresh()
    }

    /**
     * Nothing is redrawn here; convert reads showIndicator, so it takes effect as cells are bound.
     */
    fun showSelectIndicator(show: Boolean) {
        showIndicator = show
    }

    /** New images clear the selection. */
    fun setData(list: List<Image?>) {
        selected.clear()
        images.clear()
        // Null entries are dropped, so every image cell has an image.
        images.addAll(list.filterNotNull())
        refresh()
    }

    /** The images of these paths become the selection. */
    fun setDefaultSelected(paths: List<String>) {
        selected.clear()
        // Only paths that match an image already given to setData are kept, so setData must come
        // first.
        selected.addAll(images.filter { paths.contains(it.path) })
        notifyDataSetChanged()
    }

    fun select(image: Image) {
        // remove returns false when the image was not selected, so one call toggles it in or out.
        if (!selected.remove(image)) selected.add(image)
        notifyDataSetChanged()
    }

    private fun refresh() {
        setNewData(ArrayList<GridItem>().apply {
            // The camera cell shifts each image's adapter position up by one while it is shown.
            if (cameraShown) add(GridItem(null))
            images.mapTo(this) { GridItem(it) }
        })
    }

    override fun convert(helper: BaseViewHolder, item: GridItem) {
        // The height is set to the same cellSize the images are resized to below.
        helper.itemView.layoutParams.height = cellSize
        val imageView = helper.getView<ImageView>(R.id.image)
        val image = item.image
        helper.getView<View>(R.id.camera).visibility = if (image == null) View.VISIBLE else View.GONE
        helper.getView<View>(R.id.checkmark).visibility = if (image != null && showIndicator) View.VISIBLE else View.GONE
        if (image == null) {
            // Cancels any load still pending for this recycled view, so a late image cannot land
            // on the camera cell.
            Picasso.get().cancelRequest(imageView)
            imageView.setImageResource(R.drawable.mis_default_error)
            return
        }
        helper.setImageResource(R.id.checkmark, if (selected.contains(image)) R.drawable.ic_checkbox_on else R.drawable.ic_checkbox_off)
        Picasso.get()
                .load(File(image.path))
                .placeholder(R.drawable.mis_default_error)
                .resize(cellSize, cellSize)
                .centerCrop()
                .into(imageView)
    }
}

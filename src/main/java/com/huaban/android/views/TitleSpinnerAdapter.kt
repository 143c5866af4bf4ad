package com.huaban.android.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * A spinner's rows (the resource's text view) showing each item by the title it is given; the list
 * is read as it is, so items added later show once the adapter is told.
 */
open class TitleSpinnerAdapter<T>(context: Context, resource: Int, items: List<T>, private val title: (T) -> String?) :
        ArrayAdapter<T>(context, resource, items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            named(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
            named(super.getDropDownView(position, convertView, parent), position)

    private fun named(view: View, position: Int): View {
        (view as? TextView)?.text = getItem(position)?.let(title) ?: ""
        return view
    }
}

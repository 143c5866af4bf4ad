/*
 * Shows a list of words in rows built in code, each a word filling the width plus a delete mark
 * shown only for history. setData replaces the whole list and its mode. A tap on a row hands its
 * word to onTagClicked, and a tap on the mark hands it to onDelete and drops it from the shown
 * list at once.
 */
package com.huaban.android.modules.search

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The words under the search input: the search history (each with a delete mark) or the server's
 * hints for what is typed. Tapping a word searches for it.
 */
class SearchSuggestionAdapter(private val context: Context, private val onDelete: (String) -> Unit,
                              private val onTagClicked: (String) -> Unit) : RecyclerView.Adapter<SearchSuggestionAdapter.WordHolder>() {
    private var words: List<String> = emptyList()
    private var isHistory = false

    fun setData(words: List<String>, isHistory: Boolean) {
        this.words = words
        this.isHistory = isHistory
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = words.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordHolder {
        // 12dp of padding turned into pixels; at density 2 this is 24.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        val row = LinearLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            gravity = Gravity.CENTER_VERTICAL
        }
        val word = TextView(context)
        val delete = TextView(context).apply { text = "×" }
        // Width 0 with weight 1 makes the word take all the space the mark leaves.
        row.addView(word, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(delete)
        return WordHolder(row, word, delete)
    }

    override fun onBindViewHolder(holder: WordHolder, position: Int) {
        val word = words[position]
        holder.word.text = word
        holder.itemView.setOnClickListener { onTagClicked(word) }
        holder.delete.visibility = if (isHistory) android.view.View.VISIBLE else android.view.View.GONE
        holder.delete.setOnClickListener {
            onDelete(word)
            // Removes only the first equal word, so a duplicate stays. A new list is assigned, so
            // the list given to setData is not changed.
            words = words - word
            notifyDataSetChanged()
        }
    }

    class WordHolder(row: LinearLayout, val word: TextView, val delete: TextView) : RecyclerView.ViewHolder(row)
}

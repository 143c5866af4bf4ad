package com.ixsatix.weboffline.diagnostics

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.rustlib.RustLibManager
import offline.stats.WebOfflineRecorder
import offline.stats.WebOfflineRequestRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 离线包诊断页：展示离线包请求记录及命中情况，仅在调试环境可用。
 */
class WebOfflineDiagnosticsActivity : Activity() {

    private lateinit var table: TableLayout
    private lateinit var summaryView: TextView
    private lateinit var toggleButton: Button
    private lateinit var recordsScroll: HorizontalScrollView
    private var expanded = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Exits before setContentView, so in non-debug builds the lateinit views are never
        // assigned.
        if (!EnvironmentManager.getInstance().isDebug()) {
            finish()
            return
        }
        title = "离线包诊断"
        setContentView(createContentView())
        refresh()
    }

    override fun onResume() {
        super.onResume()
        // Guards against the early exit in onCreate, where the views stay unset and refresh would
        // throw. Otherwise records reload on every return to this page.
        if (this::table.isInitialized) {
            refresh()
        }
    }

    private fun createContentView(): View {
        val page = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
        }

        page.addView(
            TextView(this).apply {
                text = "离线包诊断"
                textSize = 20f
                setTypeface(typeface, android.graphics.Typeface.BOLD)
            }
        )

        summaryView = TextView(this).apply {
            textSize = 13f
            setPadding(0, dpToPx(8), 0, dpToPx(8))
        }
        page.addView(summaryView)

        val actionRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        actionRow.addView(
            Button(this).apply {
                text = "刷新"
                setOnClickListener { refresh() }
            }
        )
        actionRow.addView(
            Button(this).apply {
                text = "清空"
                setOnClickListener {
                    WebOfflineRecorder.clear()
                    refresh()
                    Toast.makeText(context, "已清空离线包诊断记录", Toast.LENGTH_SHORT).show()
                }
            }
        )
        actionRow.addView(
            Button(this).apply {
                // Must be assigned before updateToggleState at the end of createContentView, which
                // reads it.
                toggleButton = this
                setOnClickListener {
                    expanded = !expanded
                    updateToggleState()
                }
            }
        )
        page.addView(actionRow)

        table = TableLayout(this)
        recordsScroll = HorizontalScrollView(this).apply {
            addView(table)
        }
        page.addView(recordsScroll)
        // Runs only after both recordsScroll and toggleButton exist. It applies the initial
        // expanded state.
        updateToggleState()

        return ScrollView(this).apply {
            addView(page)
        }
    }

    private fun refresh() {
        val records = WebOfflineRecorder.getRecords()
        val builtinVersion = WebOfflineRecorder.version
        // A failed lookup or null version shows "-". A blank version or one equal to the built-in
        // version also shows "-". For example, built-in "1.2" and full "1.2" give "-".
        val fullVersion = runCatching { RustLibManager.webOfflinePackage.getLatestVersion() }
            .getOrDefault(null)
            ?.takeIf { it.isNotBlank() && it != builtinVersion }
            ?: "-"
        val hitCount = records.count { it.hit }

        summaryView.text = "内置包 $builtinVersion · 全量包 $fullVersion · 共 ${records.size} 条，命中 $hitCount 条，未命中 ${records.size - hitCount} 条"
        // The table is rebuilt from scratch, so repeated refreshes never duplicate rows.
        table.removeAllViews()
        table.addView(
            createTableRow(
                listOf("时间", "类型", "命中", "来源", "资源包", "业务包", "URL", "详情", "操作"),
                header = true
            )
        )

        if (records.isEmpty()) {
            // This placeholder is a single cell under the header row.
            table.addView(createTableRow(listOf("暂无记录。打开 Web 页面后返回此页，点击刷新记录。")))
            return
        }

        records.forEachIndexed { index, record ->
            table.addView(createRecordRow(index, record))
        }
    }

    private fun createRecordRow(index: Int, record: WebOfflineRequestRecord): TableRow {
        return TableRow(this).apply {
            // Rows alternate colors, with even indexes white.
            setBackgroundColor(if (index % 2 == 0) Color.WHITE else Color.parseColor("#FAFAFA"))
            addView(createCell(formatTime(record.timeMillis)))
            addView(createCell("${record.category}/${record.resourceType}"))
            addView(createCell(if (record.hit) "是" else "否"))
            addView(createCell(record.source))
            addView(createCell(record.resourcePackage))
            addView(createCell(record.businessPackage))
            addView(createCell(record.url, maxWidthDp = 360, maxLines = 2))
            addView(createCell(record.detail, maxWidthDp = 320, maxLines = 2))
            addView(
                Button(this@WebOfflineDiagnosticsActivity).apply {
                    text = "复制"
                    textSize = 12f
                    setOnClickListener {
                        copyRecordToClipboard(record)
                        Toast.makeText(context, "已复制该行记录", Toast.LENGTH_SHORT).show()
                    }
                }
            )
        }
    }

    private fun copyRecordToClipboard(record: WebOfflineRequestRecord) {
        val text = buildString {
            appendLine("time=${formatTime(record.timeMillis)}")
            appendLine("category=${record.category}")
            appendLine("type=${record.resourceType}")
            appendLine("hit=${record.hit}")
            appendLine("source=${record.source}")
            appendLine("resourcePackage=${record.resourcePackage}")
            appendLine("businessPackage=${record.businessPackage}")
            appendLine("detail=${record.detail}")
            // Plain append keeps the copied text free of a trailing newline.
            append("url=${record.url}")
        }
        // If the service is missing, copying does nothing, but the caller's toast still appears.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(ClipData.newPlainText("离线包诊断记录", text))
    }

    private fun createTableRow(values: List<String>, header: Boolean = false): TableRow {
        return TableRow(this).apply {
            if (header) {
                setBackgroundColor(Color.parseColor("#F1F2F4"))
            }
            values.forEach { value -> addView(createCell(value, header = header)) }
        }
    }

    private fun createCell(
        value: String,
        maxWidthDp: Int = 120,
        maxLines: Int = 1,
        header: Boolean = false
    ): TextView = TextView(this).apply {
        // Blank values render as "-" so empty cells stay visible.
        text = value.ifBlank { "-" }
        textSize = 12f
        setTextColor(Color.BLACK)
        setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6))
        this.maxWidth = dpToPx(maxWidthDp)
        this.maxLines = maxLines
        // Only multi-line cells are ellipsized. Single-line cells stay on one line.
        isSingleLine = maxLines == 1
        if (maxLines > 1) {
            ellipsize = TextUtils.TruncateAt.END
        }
        if (header) {
            setTypeface(typeface, android.graphics.Typeface.BOLD)
        }
        setTextIsSelectable(true)
    }

    private fun formatTime(timeMillis: Long): String {
        // Only hours, minutes and seconds are shown, so records from different days can look
        // identical. Locale.US keeps the digits ASCII.
        return SimpleDateFormat("HH:mm:ss", Locale.US)
            .format(Date(timeMillis))
    }

    private fun dpToPx(value: Int): Int {
        // The result is truncated, not rounded. For example, 6dp at density 2.75 gives 16.5, which
        // becomes 16px.
        return (value * resources.displayMetrics.density).toInt()
    }

    private fun updateToggleState() {
        recordsScroll.visibility = if (expanded) View.VISIBLE else View.GONE
        toggleButton.text = if (expanded) "收起记录" else "展开记录"
    }

    companion object {
        fun start(context: Context) {
            // This mirrors the check in onCreate, so non-debug builds never start the page from
            // here.
            if (!EnvironmentManager.getInstance().isDebug()) {
                return
            }
            context.startActivity(Intent(context, WebOfflineDiagnosticsActivity::class.java))
        }
    }
}

// Generated view accessors of layout fragment_chat, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_chat

import com.huaban.android.R

val androidx.fragment.app.Fragment.mChatRoot: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.mChatRoot)!!
val androidx.fragment.app.Fragment.mDirectMessagesRV: com.malinskiy.superrecyclerview.SuperRecyclerView get() = requireView().findViewById<com.malinskiy.superrecyclerview.SuperRecyclerView>(R.id.mDirectMessagesRV)!!
val androidx.fragment.app.Fragment.ed_messges_content: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.ed_messges_content)!!
val androidx.fragment.app.Fragment.mDirectMessagesSendBtn: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.mDirectMessagesSendBtn)!!

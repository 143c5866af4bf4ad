package com.ixsatix.module.ttxs.webview.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.webview.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import font.FontUtils;
import app.common.log.AppLogger;

/**
 * @description Web页面显示的类似Android的底部actionsheet
 */
public class WebCommonMenuActivity extends BaseDialogStyleActivity {

    private JSONArray buttonsArray, paramsArray;

    private final String actionKey = "action", textKey = "text";
    private Map<String, String> cancelItem;
    private String[] destructiveActions = new String[]{"delete"};

    @Override
    protected void setupView() {

    }

    @Override
    protected void setupData() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Expects the "json" extra to hold optional "buttons" and "params" arrays. It finishes when
     * the extra is empty or malformed, but initMenuView still runs afterwards; with buttonsArray null
     * that only wires the background and cancel button.
     */
    private void initMenuData() {
        String jsonStr = getIntent().getStringExtra("json");
        if (TextUtils.isEmpty(jsonStr)) {
            finish();
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("buttons")) {
                buttonsArray = jsonObject.getJSONArray("buttons");
            }

            if (jsonObject.has("params")) {
                paramsArray = jsonObject.getJSONArray("params");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.error(WebCommonMenuActivity.class.getSimpleName(), "initData, jsonStr:" + jsonStr + ", JSONException" + e);
            finish();
        }
    }

    private void initMenuView() {
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        LinearLayout backgroundLayout = (LinearLayout) findViewById(R.id.ll_background);
        // A touch outside the content bounds closes the sheet. Returning false leaves the event
        // unconsumed. The bounds are relative to the content's parent, so the check only lines up
        // while that parent is backgroundLayout.
        backgroundLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();

                if (x < contentLayout.getLeft() || x > contentLayout.getRight() || y < contentLayout.getTop() || y > contentLayout.getBottom()) {
                    finish();
                }
                return false;
            }
        });

        final Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
        cancelBtn.setTypeface(FontUtils.getTypeface("STHeitiSC-Medium"));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always closes. A result with action "cancel" is delivered only when the
                // buttons array held an item with that action.
                if (cancelItem != null && !StringUtils.isEmpty(cancelItem.get("action"))) {
                    Intent intent = new Intent();
                    intent.putExtra("action", cancelItem.get("action"));
                    if (paramsArray != null) {
                        intent.putExtra("params", paramsArray.toString());
                    }
                    deliverResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });

        if (buttonsArray == null || buttonsArray.length() <= 0) {
            return;
        }
        try {
            // Items whose action is "cancel" are not shown as regular buttons. A later one
            // replaces an earlier one as the cancel item.
            cancelItem = null;
            List<Map<String, String>> buttonMapsList = new ArrayList<>(buttonsArray.length());
            for (int i = 0; i < buttonsArray.length(); i++) {
                JSONObject itemJsonObject = buttonsArray.getJSONObject(i);

                int index = -1;
                if (itemJsonObject.has("index")) {
                    index = itemJsonObject.getInt("index");  //预留字段
                }
                String text = "";
                if (itemJsonObject.has("text")) {
                    text = itemJsonObject.getString("text");
                }
                String action = "";
                if (itemJsonObject.has("action")) {
                    action = itemJsonObject.getString("action");
                }

                Map<String, String> itemMap = new HashMap<String, String>();
                itemMap.put(textKey, text);
                itemMap.put(actionKey, action);
                if ("cancel".equals(action)) {
                    cancelItem = itemMap;
                } else {
                    buttonMapsList.add(itemMap);
                }
            }

            // Iterating backwards and inserting each view at position 0 keeps JSON order above the
            // existing cancel button. For [A, B, C], C is inserted, then B, then A, giving A, B,
            // C. Item 0 ends up topmost and gets the rounded-top background and no divider.
            for (int i = buttonMapsList.size() - 1; i >= 0; i--) {
                View itemView = View.inflate(this, R.layout.item_activity_web_common_menu, null);
                View dividerV = itemView.findViewById(R.id.v_divider);
                Button itemBtn = (Button) itemView.findViewById(R.id.btn_item);

                contentLayout.addView(itemView, 0);

                if (i == 0) {
                    itemBtn.setBackgroundResource(R.drawable.btn_rectangle_top_white_selector);
                    dividerV.setVisibility(View.GONE);
                } else {
                    dividerV.setVisibility(View.VISIBLE);
                }

                final Map<String, String> map = buttonMapsList.get(i);
                itemBtn.setTypeface(FontUtils.getTypeface("STHeitiSC-Medium"));
                itemBtn.setText(map.get(textKey));
                // Only actions listed in destructiveActions ("delete") get red text.
                if (isDestructive(map.get(actionKey))) {
                    itemBtn.setTextColor(getResources().getColor(R.color.red_f5212d));
                }
                itemBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("action", map.get(actionKey));
                        if (paramsArray != null) {
                            intent.putExtra("params", paramsArray.toString());
                        }
                        deliverResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }

            // Reached only when the buttons array is non-empty, even if every item is a cancel
            // item. Otherwise the content stays GONE and only the dim background shows.
            setContentVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.error(WebCommonMenuActivity.class.getSimpleName(), "initView, " + e);
            finish();
        }
    }

    private boolean isDestructive(String action) {
        for (String str : destructiveActions) {
            if (str.equals(action)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so contentView already exists when the window is sized and the
        // content is hidden just below.
        setContentView(R.layout.activity_web_common_menu);
        super.onCreate(savedInstanceState);
        // Content stays hidden until initView has added the buttons; showing it then plays the
        // enter animation.
        setContentVisibility(View.GONE);
        initMenuData();
        initMenuView();
    }
}

/*
 * Registers route handlers at app start that open collage editors from an Activity context. Three
 * jigsaw paths open the collage edit screen directly. /templateEditor/collage reads ids and a use
 * type from the route parameters and hands them to the collage editor bridge with a callback that
 * rebuilds a WorkList and opens the template image editor. A fallback handler passes paths that
 * have no registered route but that the collage bridge recognises to that bridge.
 */
package com.ixsatix.module.ttxs.collage.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ixsatix.init.annotation.InitComponent;
import com.ixsatix.init.engine.IComponentInit;
import com.ixsatix.module.common.model.WorkList;
import com.ixsatix.module.ttxs.collage.shadow.OpenCollageEditHelperKt;
import com.ixsatix.module.ttxs.collage.shadow.ShadowCollageEditorBridge;
import com.ixsatix.module.ttxs.imageedit.router.ImageEditorRouter;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import router.GDRouter;
import router.SchemeRouter;

@InitComponent
@Keep
public class CollageEditorLaunch implements IComponentInit {

    /**
     * Falls back to 0 for a null map or an absent or non-numeric value: a missing key yields
     * "null", whose parse throws and the catch keeps 0, while the String "12" parses to 12.
     */
    private int getIntValue(Map<String, ?> params, String realKey) {
        int value = 0;
        try {
            Object obj = params.get(realKey);
            if (obj instanceof Integer) {
                value = (int) obj;
            } else {
                value = Integer.parseInt(String.valueOf(obj));
            }
        } catch (Exception e) {
        }
        return value;
    }

    private long getLongValue(Map<String, ?> params, String realKey) {
        long value = 0;
        try {
            Object obj = params.get(realKey);
            // Only an exact Long is cast; an Integer such as 5 goes through String.valueOf and
            // parses to 5L.
            if (obj instanceof Long) {
                value = (long) obj;
            } else {
                value = Long.parseLong(String.valueOf(obj));
            }
        } catch (Exception e) {
        }
        return value;
    }

    private void reedit(int width, int height, String url, long workId, long templateId, int fontType,
                        String from) {
        // Builds a minimal WorkList for the current user whose preview holds the template id,
        // image url and size, then opens the template editor from it; fontType receives the
        // caller's useType.
        WorkList workList = new WorkList();
        workList.user_id = ShadowManager.getUserBridge().getUserId();
        workList.work_id = workId;
        workList.editFrom = from;
        WorkList.WorkImgInfo preViewInfo = new WorkList.WorkImgInfo();
        preViewInfo.material_id = templateId;
        preViewInfo.picture = url;
        preViewInfo.width = width;
        preViewInfo.height = height;
        workList.preview_info = preViewInfo;
        ImageEditorRouter.Template.startFromWorkList(workList, true, fontType);
    }

    @Override
    public void init(@NonNull @NotNull Application application) {

        SchemeRouter.registerAll(new String[]{
                        "/jigsaw/template",
                        "/jigsaw/free",
                        "/jigsaw/long"
                },
                (context, path, params) -> {
                    // A non-Activity context is logged and reported as unhandled by returning
                    // false.
                    if (context instanceof Activity) {
                        OpenCollageEditHelperKt.openCollageEditActivity((Activity) context, path);
                    } else {
                        Log.e("Router", "Path: " + path + " error, `context` must be Activity type!");
                        return false;
                    }
                    return true;
                });

        SchemeRouter.register("/templateEditor/collage",
                (context, path, params) -> {
                    if (context instanceof Activity) {
                        long workId = getLongValue(params, "workId");
                        long templateId = getLongValue(params, "templateId");
                        int useType = getIntValue(params, "useType");
                        // The cast expects a String under "from"; an absent key gives null.
                        String from = (String)params.get("from");
                        // The callback captures the ids already parsed, so the re-edit path uses
                        // the same values as the bridge call.
                        ShadowManager.getCollageEditorBridge().openCollageEditor((Activity) context, workId, templateId,
                                useType, () -> this.reeditFromParams(params, workId, templateId, useType, from));
                        return true;
                    }
                    return false;
                });

        // "jigsaw/" and "collage/" paths that no exact path names (jigsaw/free_3, ...) go to the collage bridge.
        GDRouter.INSTANCE.addFallbackHandler((context, path, params) -> {
            ShadowCollageEditorBridge bridge = ShadowManager.getCollageBridge();
            // Declines unless the context is an Activity, no exact route exists for the path and
            // the bridge recognises it, so registered routes keep priority.
            if (!(context instanceof Activity) || GDRouter.INSTANCE.hasRoute(path) || !bridge.isCollageEditRouter(path)) {
                return false;
            }
            bridge.parseCollageEditRouter((Activity) context, path);
            return true;
        });
    }

    private void reeditFromParams(Map<String, ?> params, long workId, long templateId, int useType, String from) {
        // Width and height are 0 when missing or unparseable.
        int width = getIntValue(params, "width");
        int height = getIntValue(params, "height");
        String url = (String) params.get("url");
        reedit(width, height, url, workId, templateId, useType, from);
    }
}

package com.huaban.android.uiloadimpl;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIBase;
import com.huaban.api.APIException;
import com.huaban.api.model.Board;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Builds a guide list from several category URLs. Nothing is cached: both saves do nothing and
 * there is no file name.
 */
public class GuideSelectBoardsImpl extends IUILoader {
    
    private static final long serialVersionUID = 1L;
    ArrayList<String> mUrls;
    public GuideSelectBoardsImpl(ArrayList<String> urls) {
       mUrls = urls;
    }

    @Override
    public void saveDiskCache(AppContext actx, Object o, int mode) {
    }
    
    @Override
    public void saveMemoryCache(AppContext actx, Object o, int mode) {
    }

    @Override
    public Object getCurrent(AppContext actx) throws APIException {
        ArrayList<Board> boards = new ArrayList<Board>();
        // mUrls must be non-null. Each URL costs one request for 2 boards, so 3 URLs give up to 6
        // boards in URL order. An APIException from any request ends the whole load.
        for (String url : mUrls) {
            Collection<Board> categoryBoards = actx.getHBAPIHelper().getAPI().getBoardAPI().
                    getBoardsByCategory(url, APIBase.Key.Current, null, 2);
            boards.addAll(categoryBoards);
        }
        return boards;
    }

    @Override
    public Object getNewer(AppContext actx) throws APIException {
        return null;
    }

    @Override
    public Object getOlder(AppContext actx) throws APIException {
        return null;
    }

    @Override
    public String getFileName() {
        return null;
    }

}

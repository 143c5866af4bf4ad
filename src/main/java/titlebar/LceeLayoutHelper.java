/*
 * Builds an activity's screen from the base_lcee template and fills its view stubs.
 * inflateMainView must run first: it sets the template as the activity's base content view,
 * inflates the given content layout into the content stub and keeps the main view. inflateTitleBar
 * later finds the title-bar stub through that main view. The title bar is inflated at most once
 * and cached, and getTitleBar casts the cached view to TitleBar, returning null until it has been
 * inflated.
 */
package titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.ixsatix.foundations.framework.R;
import com.ixsatix.foundations.framework.activity.IxsatixActivity;

public class LceeLayoutHelper {

    private View mainView, titleBarView, contentView, contentWrapView;
    private int contentLayoutId;
    private Context context;
    private LayoutInflater layoutInflater;

    public LceeLayoutHelper(IxsatixActivity activity, int contentLayoutId) {
        this.activity = activity;
        this.context = activity;
        this.contentLayoutId = contentLayoutId;
        this.layoutInflater = activity.getLayoutInflater();
    }

    private IxsatixActivity activity;


    private void setStubLayout(int stubId, int layoutId) {
        ViewStub viewStub = (ViewStub) mainView.findViewById(stubId);
        if (viewStub != null) {
            viewStub.setLayoutResource(layoutId);
        }
    }

    private View inflateStub(int stubId) {
        ViewStub viewStub = (ViewStub) mainView.findViewById(stubId);
        // A stub with no layout resource set is not inflated. An inflated ViewStub leaves the
        // hierarchy, so a second lookup returns null, which is why inflateTitleBar caches the
        // result.
        if (viewStub != null && viewStub.getLayoutResource() != 0) {
            return viewStub.inflate();
        }
        return null;
    }

    private void inflateContentStub() {
        ViewStub viewStub = (ViewStub) mainView.findViewById(R.id.lcee_stub_content);
        if (viewStub != null) {
            viewStub.setLayoutResource(contentLayoutId);
            contentView = viewStub.inflate();
            // move the content background onto the main view
            Drawable drawable = contentView.getBackground();
            // Moving the background to the main view, which also holds the title-bar stub, puts it
            // behind the title bar as well as the content. Clearing it on the content view stops
            // it from being drawn twice.
            if (drawable != null) {
                contentView.setBackground(null);
                mainView.setBackground(drawable);
            }
        }
    }


    public TitleBar getTitleBar() {
        return (TitleBar) titleBarView;
    }


    public View inflateTitleBar(int layoutId) {
        // Repeat calls return the cached bar, so a different layoutId passed later is ignored.
        if (titleBarView != null) {
            return titleBarView;
        }
        setStubLayout(R.id.lcee_stub_titlebar, layoutId);
        titleBarView = inflateStub(R.id.lcee_stub_titlebar);
        return titleBarView;
    }

    public View inflateMainView() {
        if (mainView == null) {
            if (activity != null) {
                activity.setBaseContentView(R.layout.base_lcee);
                mainView = activity.findViewById(R.id.lcee_main);
            } else {
                mainView = null;
            }
            inflateContentStub();
            contentWrapView = mainView.findViewById(R.id.lcee_content_wrap);
        }
        return mainView;
    }


}

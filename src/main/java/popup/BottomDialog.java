package popup;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A dialog that slides up from the bottom of the screen showing the given view.
 */
public class BottomDialog extends BottomSheetDialog {

    public BottomDialog(Context context, View contentView) {
        super(context);
        setContentView(contentView);
    }
}

// Stand-in for Toasty (com.github.GrenderG:Toasty, not served by the registry here): its warning
// toast, as a platform toast with the message.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}

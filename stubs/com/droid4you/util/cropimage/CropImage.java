// Stand-in for the CropImage library's crop screen (not served): the screen class that the oldest MainActivity
// names in its crop intent; nothing in the tree starts it, and it crops nothing.
package com.droid4you.util.cropimage;

import android.app.Activity;

public class CropImage extends Activity {
}

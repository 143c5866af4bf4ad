/*
 * Gson type token that lets a JSON array be parsed into ArrayList of Image.
 */
package com.huaban.android.modules.base.image

import com.google.gson.reflect.TypeToken
import me.nereo.multi_image_selector.bean.Image

class ImageListTypeToken : TypeToken<ArrayList<Image>>()

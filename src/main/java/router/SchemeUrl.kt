package router

import android.content.Context

/** Opens a full route address ("ttxs://web_image_editor?mode=create&..."), its query read as the route's params. */
fun Context.openSchemeUrl(url: String) = GDRouter.route(this, url)

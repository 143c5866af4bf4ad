package analytics

/**
 * Where the image an editor works on came from, as the editors' analytics record it.
 */
class ImageSource private constructor(val name: String) {
    companion object {
        @JvmStatic
        fun fromPicker() = ImageSource("picker")
    }
}

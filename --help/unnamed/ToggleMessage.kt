package unnamed

class ToggleMessage(val enable: Boolean?) {
  fun toList(): List<Any?> = listOf(enable)

  override fun equals(other: Any?): Boolean {
    if (other !is ToggleMessage) return false
    if (this === other) return true
    return ObjectEquality.deepEquals(toList(), other.toList())
  }

  override fun hashCode(): Int = toList().hashCode()

  override fun toString(): String {
    return "ToggleMessage(enable=$enable)"
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): ToggleMessage {
      val enable = pigeonVar_list[0] as Boolean?
      return ToggleMessage(enable)
    }
  }
}

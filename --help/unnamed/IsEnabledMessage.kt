package unnamed

class IsEnabledMessage(val enabled: Boolean?) {
  fun toList(): List<Any?> = listOf(enabled)

  override fun equals(other: Any?): Boolean {
    if (other !is IsEnabledMessage) return false
    if (this === other) return true
    return ObjectEquality.deepEquals(toList(), other.toList())
  }

  override fun hashCode(): Int = toList().hashCode()

  override fun toString(): String {
    return "IsEnabledMessage(enabled=$enabled)"
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): IsEnabledMessage {
      val enabled = pigeonVar_list[0] as Boolean?
      return IsEnabledMessage(enabled)
    }
  }
}

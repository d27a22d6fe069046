// Host editor stand-in.
package fleet.common.document

data class FileSize(val bytes: Long) {
  override fun toString() = "$bytes B"
}

/*
 * Holds one entry's name, size and modification timestamp, as listed in ZipFileEntity's
 * zipEntries.
 */
package fleet.zip.frontend

import fleet.common.document.FileSize

internal data class ZipEntryData(
  val name: String,
  val size: FileSize,
  val modificationTimestamp: Long,
)

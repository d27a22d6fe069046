/*
 * Serializable value holding a single FileAddress, compared by value.
 */
package fleet.zip.frontend

import fleet.api.FileAddress

import kotlinx.serialization.Serializable

@Serializable
internal data class ZipFileLocation(val fileAddress: FileAddress)

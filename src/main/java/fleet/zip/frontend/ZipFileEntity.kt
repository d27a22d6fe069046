/*
 * Database entity that ties a binary file to the hash it was last loaded at and to the cached
 * result of listing its entries, either a list or an IOError.
 */
package fleet.zip.frontend

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.api.IOError
import fleet.api.RpcResult
import fleet.common.fs.BinaryFileEntity
import fleet.rpc.core.Blob

internal interface ZipFileEntity : LegacyEntity {

  @CascadeDeleteBy
  var fileEntity: BinaryFileEntity

  var lastLoadedHash: Blob?

  var zipEntries: RpcResult<List<ZipEntryData>, IOError>?

}

/*
 * Implements ZipFileEntity by routing every property read and write through RTget and RTset, keyed
 * by the attribute ids of the ZipFileEntityGeneratedSchema passed in at construction. Each getter
 * casts the stored value back to the property's type.
 */
package fleet.zip.frontend

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.IOError
import fleet.api.RpcResult
import fleet.common.fs.BinaryFileEntity
import fleet.rpc.core.Blob

internal class ZipFileEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: ZipFileEntityGeneratedSchema) : BaseEntity(eid, ZipFileEntity::class, initialized), ZipFileEntity {
  override var fileEntity: BinaryFileEntity
    get() = RTget(this, entitySchema.fileEntityAttr) as BinaryFileEntity
    set(entity) {
      RTset(this, entitySchema.fileEntityAttr, entity)
    }
  /**
   * Nullable, so reads return null until a hash is stored.
   */
  override var lastLoadedHash: Blob?
    get() = RTget(this, entitySchema.lastLoadedHashAttr) as Blob?
    set(blob) {
      RTset(this, entitySchema.lastLoadedHashAttr, blob)
    }
  override var zipEntries: RpcResult<List<ZipEntryData>, IOError>?
    get() = RTget(this, entitySchema.zipEntriesAttr) as RpcResult<List<ZipEntryData>, IOError>?
    set(result) {
      RTset(this, entitySchema.zipEntriesAttr, result)
    }
}

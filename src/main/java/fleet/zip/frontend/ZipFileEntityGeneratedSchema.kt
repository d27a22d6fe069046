/*
 * Keeps the three attribute ids that ZipFileEntityGeneratedImpl reads and writes through, and
 * creates that implementation, passing itself along.
 */
package fleet.zip.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class ZipFileEntityGeneratedSchema(public val fileEntityAttr: Long, public val lastLoadedHashAttr: Long, public val zipEntriesAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return ZipFileEntityGeneratedImpl(eid, initialized, this)
  }
}

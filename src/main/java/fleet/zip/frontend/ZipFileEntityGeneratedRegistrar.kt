/*
 * Builds the database schema for ZipFileEntity and returns the factory that creates its instances.
 * registerSchema first declares the supertypes, then links each property to an attribute that
 * already exists, then declares the three attributes under their qualified names, and finally
 * reads their ids back into a ZipFileEntityGeneratedSchema.
 */
package fleet.zip.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object ZipFileEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, ZipFileEntity::class)
    // A property is linked only if RTfindAttribute returns a non-null id at this point; otherwise
    // the call is skipped.
    RTfindAttribute(this, ZipFileEntity::fileEntity)?.let { RTaddPropertyToAttribute(this, it, ZipFileEntity::fileEntity) }
    RTfindAttribute(this, ZipFileEntity::lastLoadedHash)?.let { RTaddPropertyToAttribute(this, it, ZipFileEntity::lastLoadedHash) }
    RTfindAttribute(this, ZipFileEntity::zipEntries)?.let { RTaddPropertyToAttribute(this, it, ZipFileEntity::zipEntries) }
    RTdeclareAttribute(this, ZipFileEntity::fileEntity, "fleet.zip.frontend.ZipFileEntity/fileEntity", RTSchemaConstructor(false, true, false, false, false, true, true, false))
    RTdeclareAttribute(this, ZipFileEntity::lastLoadedHash, "fleet.zip.frontend.ZipFileEntity/lastLoadedHash", RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(this, ZipFileEntity::zipEntries, "fleet.zip.frontend.ZipFileEntity/zipEntries", RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // These lookups must come after the declarations above, since the !! throws if any attribute
    // is missing.
    return ZipFileEntityGeneratedSchema(RTfindAttribute(this, ZipFileEntity::fileEntity)!!.toLong(), RTfindAttribute(this, ZipFileEntity::lastLoadedHash)!!.toLong(), RTfindAttribute(this, ZipFileEntity::zipEntries)!!.toLong())
  }
}

// Host editor stand-in.
package fleet.kernel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.Snapshot
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.*
import kotlin.reflect.KClass

val entities = mutableStateListOf<Entity>()

object ChangeScope {
  private val factories = HashMap<KClass<*>, EntityFactory>()

  // the registrar is the object generated beside the entity type
  fun <T : Entity> new(type: KClass<T>, init: T.() -> Unit): T {
    val factory = factories.getOrPut(type) {
      val registrar = Class.forName(type.java.name + "GeneratedRegistrar").getField("INSTANCE").get(null) as SchemaRegistrar
      with(registrar) { SchemaBuilder().registerSchema() }
    }
    @Suppress("UNCHECKED_CAST")
    return (factory.create(entities.size + 1, true) as T).apply(init).also { entities += it }
  }
}

fun <T> change(block: ChangeScope.() -> T): T = synchronized(ChangeScope) {
  Snapshot.withMutableSnapshot { ChangeScope.block() }
}

// Host editor stand-in.
package com.jetbrains.rhizomedb.impl

import androidx.compose.runtime.mutableStateMapOf
import com.jetbrains.rhizomedb.Entity
import kotlin.reflect.*

open class BaseEntity(eid: Int, type: KClass<*>, initialized: Boolean) : Entity {
  val values = mutableStateMapOf<Long, Any?>()
}

fun RTget(entity: Entity, attribute: Long) = (entity as BaseEntity).values[attribute]

fun RTset(entity: Entity, attribute: Long, value: Any?) = (entity as BaseEntity).values.set(attribute, value)

interface EntityFactory {
  fun create(eid: Int, initialized: Boolean): Entity
}

interface SchemaRegistrar {
  fun SchemaBuilder.registerSchema(): EntityFactory
}

class SchemaBuilder(val attributes: HashMap<String, Int> = HashMap())

class RTSchemaConstructor(vararg val flags: Boolean)

private val idents = HashMap<String, Int>()

fun RTsuperclass(builder: SchemaBuilder, superclass: KClass<*>) {}

fun RTfindAttribute(builder: SchemaBuilder, property: KProperty<*>) = builder.attributes[property.name]

fun RTaddPropertyToAttribute(builder: SchemaBuilder, attribute: Int, property: KProperty<*>) = builder.attributes.set(property.name, attribute)

fun RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, ident: String, schema: RTSchemaConstructor) =
  builder.attributes.set(property.name, idents.getOrPut(ident) { idents.size + 1 })

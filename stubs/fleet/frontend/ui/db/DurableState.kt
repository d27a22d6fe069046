// Host editor stand-in.
package fleet.frontend.ui.db

private val states = HashMap<Pair<Any, String>, Any?>()

@Suppress("UNCHECKED_CAST")
fun <T> durableState(entity: Any, key: String, init: () -> T): T = states.getOrPut(entity to key, init) as T

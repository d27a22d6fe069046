// Host editor stand-in.
package fleet.kernel.plugins

import kotlinx.coroutines.*

interface Plugin<T> {
  interface Key<T>
  val key: Key<T>
  fun ContributionScope.load(pluginScope: PluginScope)
}

class PluginScope

class ContributionScope(val coroutineScope: CoroutineScope) {
  val contributions = mutableListOf<Any>()
}

fun ContributionScope.worker(name: String, body: suspend CoroutineScope.() -> Unit) {
  coroutineScope.launch(CoroutineName(name), block = body)
}

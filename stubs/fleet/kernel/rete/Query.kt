// Host editor stand-in.
package fleet.kernel.rete

import androidx.compose.runtime.snapshotFlow
import fleet.kernel.entities
import kotlin.reflect.KClass
import kotlinx.coroutines.*

class Query<T>(val matches: () -> List<T>)

// the store is created here, before a snapshot can read it
fun <T : Any> each(type: KClass<T>) = with(entities) { Query { filterIsInstance(type.java) } }

fun <T, R : Any> Query<T>.mapNotNull(transform: (T) -> R?) = Query { matches().mapNotNull(transform) }

// one coroutine per match, cancelled when the match goes away
suspend fun <T> Query<T>.launchOnEach(body: suspend CoroutineScope.(T) -> Unit): Unit = coroutineScope {
  val jobs = HashMap<T, Job>()
  snapshotFlow { matches() }.collect { current ->
    (jobs.keys - current.toSet()).forEach { jobs.remove(it)!!.cancel() }
    current.forEach { match -> jobs.getOrPut(match) { launch { body(match) } } }
  }
}

// Host editor stand-in.
package fleet.util.async

import kotlin.coroutines.cancellation.CancellationException

inline fun <T> catching(block: () -> T) = runCatching(block).onFailure { if (it is CancellationException) throw it }

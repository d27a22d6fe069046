// Host editor stand-in.
package fleet.api

import kotlinx.coroutines.channels.SendChannel
import kotlinx.serialization.Serializable

@Serializable
data class FilePath(val segments: List<String>) {
  fun joinToString() = segments.joinToString("/", "/")
}

@Serializable
data class FileAddress(val hostId: String, val path: FilePath) {
  override fun toString() = "$hostId:${path.joinToString()}"
}

val FileAddress.name get() = path.segments.last()

sealed class IOError {
  data object FileNotFound : IOError()
  data class Other(val message: String) : IOError()
}

sealed class RpcResult<out T, out E> {
  data class Success<T>(val value: T) : RpcResult<T, Nothing>()
  data class Failure<E>(val error: E) : RpcResult<Nothing, E>()

  fun getOrNull() = (this as? Success)?.value

  companion object {
    fun <E> failure(error: E) = Failure(error)
  }
}

fun <E> RpcResult<*, E>.errorOrNull() = (this as? RpcResult.Failure)?.error

fun <T, E> Result<T>.toRpcResult(error: (Throwable) -> E) = fold({ RpcResult.Success(it) }, { RpcResult.Failure(error(it)) })

interface FsApi {
  // sends the file in chunks into sendChannel, then closes it
  suspend fun readFile(path: FilePath, sendChannel: SendChannel<RpcResult<ByteArray, IOError>>): RpcResult<Unit, IOError>
}

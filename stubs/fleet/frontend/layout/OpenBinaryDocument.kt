// Host editor stand-in.
package fleet.frontend.layout

import fleet.api.*
import fleet.common.fs.BinaryFileEntity
import fleet.kernel.change
import fleet.rpc.core.Blob
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.*

private fun hashOf(file: File): RpcResult<Blob, IOError> = runCatching { RpcResult.Success(Blob(MessageDigest.getInstance("SHA-256").digest(file.readBytes()))) }
  .getOrElse { RpcResult.Failure(IOError.FileNotFound) }

fun openBinaryDocument(address: FileAddress): BinaryFileEntity? {
  val file = File(address.path.joinToString()).takeIf { it.isFile } ?: return null
  return BinaryFileEntity(address, hashOf(file)).also { document ->
    CoroutineScope(Dispatchers.IO).launch {
      while (true) {
        delay(1000)
        val hash = hashOf(file)
        change { document.lastSeenHash = hash }
      }
    }
  }
}

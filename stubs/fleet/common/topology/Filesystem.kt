// Host editor stand-in.
package fleet.common.topology

import fleet.api.*
import java.io.File
import java.io.IOException
import kotlinx.coroutines.channels.SendChannel

class Filesystem(val fs: FsApi) {
  companion object {
    private val registered = listOf("local", "remote").associateWith { Filesystem(DiskFs) }

    fun lookup(hostId: String) = registered[hostId]
  }
}

private object DiskFs : FsApi {
  override suspend fun readFile(path: FilePath, sendChannel: SendChannel<RpcResult<ByteArray, IOError>>): RpcResult<Unit, IOError> {
    val file = File(path.joinToString())
    if (!file.isFile) return RpcResult.Failure(IOError.FileNotFound)
    try {
      file.inputStream().use { while (true) sendChannel.send(RpcResult.Success(it.readNBytes(65536).takeIf { it.isNotEmpty() } ?: break)) }
    }
    catch (e: IOException) {
      sendChannel.send(RpcResult.Failure(IOError.Other("$e")))
    }
    sendChannel.close()
    return RpcResult.Success(Unit)
  }
}

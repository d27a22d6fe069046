// Host editor stand-in.
package fleet.common.fs

import androidx.compose.runtime.*
import fleet.api.*
import fleet.rpc.core.Blob

class BinaryFileEntity(val fileAddress: FileAddress, hash: RpcResult<Blob, IOError>) {
  var lastSeenHash: RpcResult<Blob, IOError>? by mutableStateOf(hash)
}

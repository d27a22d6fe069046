// Host editor stand-in.
package fleet.util.channels

import fleet.api.*
import kotlinx.coroutines.channels.Channel

// both ends of a channel of FsApi.readFile's chunks
fun channels() = Channel<RpcResult<ByteArray, IOError>>(Channel.UNLIMITED).let { it to it }

// Host editor stand-in.
package fleet.api.exec

import java.io.*
import java.util.Collections
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.runBlocking

// waits for the whole flow, then reads its chunks in turn
class ChannelInputStream(flow: Flow<ByteArray>) :
  SequenceInputStream(Collections.enumeration(runBlocking { flow.map { ByteArrayInputStream(it) }.toList() }))

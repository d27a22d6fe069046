// Host editor stand-in.
package fleet.frontend

import fleet.api.FileAddress

fun isOnLocalMachine(address: FileAddress) = address.hostId == "local"

// Host editor stand-in.
package fleet.rpc.client

inline fun <T> durable(block: () -> T): T = block()

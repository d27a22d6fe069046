// Host editor stand-in.
package noria

object NoriaContext

// Host editor stand-in.
package fleet.frontend.util

import fleet.api.IOError

fun fileError(error: IOError): String = when (error) {
  IOError.FileNotFound -> "File not found"
  is IOError.Other -> error.message
}

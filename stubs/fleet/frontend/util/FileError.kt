// Host editor stand-in.
package fleet.frontend.util

import fleet.api.IOError

fun fileError(error: IOError) = when (error) {
  IOError.FileNotFound -> "File not found"
  is IOError.Other -> error.message
}

// Host editor stand-in.
package fleet.compose.theme

import androidx.compose.ui.graphics.Color

object Theme {
  operator fun get(key: Color) = key
}

val theme = Theme

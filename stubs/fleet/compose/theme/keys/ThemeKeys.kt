// Host editor stand-in.
package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color

object ThemeKeys {
  val editorBackground = Color(0xFFFAFAF5)
}

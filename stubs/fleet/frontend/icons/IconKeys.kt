// Host editor stand-in.
package fleet.frontend.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class IconKey(val color: Color)

object IconKeys {
  object FileTypes {
    val zip = IconKey(Color(0xFFFFA000))
  }

  object EmptyState {
    val error = IconKey(Color.Red)
  }
}

@Composable
fun Icon(key: IconKey) = Box(Modifier.padding(end = 4.dp).size(14.dp).background(key.color))

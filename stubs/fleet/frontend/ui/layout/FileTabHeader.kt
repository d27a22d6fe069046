// Host editor stand-in.
package fleet.frontend.ui.layout

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import fleet.api.*
import fleet.frontend.icons.*

@Composable
fun fileTabHeader(address: FileAddress, icon: IconKey, closable: Boolean, selected: Boolean, isPreview: Boolean, isDeleted: Boolean) =
  Row {
    Icon(icon)
    BasicText(address.name, style = TextStyle(if (isDeleted) Color.Red else Color.Black, fontWeight = if (selected) FontWeight.Bold else null,
                                              textDecoration = if (isDeleted) TextDecoration.LineThrough else null))
  }

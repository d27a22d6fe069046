// Host editor stand-in.
package fleet.frontend.ui.navigation

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import fleet.frontend.icons.*

@Composable
fun errorViewView(icon: IconKey, message: String) = Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
  Icon(icon)
  BasicText(message, style = TextStyle(textAlign = TextAlign.Center))
}

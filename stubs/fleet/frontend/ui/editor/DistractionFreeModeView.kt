// Host editor stand-in.
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun distractionFreeModeView(content: @Composable () -> Unit) =
  Box(Modifier.fillMaxSize(), propagateMinConstraints = true) { content() }

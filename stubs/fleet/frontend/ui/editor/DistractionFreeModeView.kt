// Host editor stand-in.
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import noria.ui.withModifier

@Composable
fun distractionFreeModeView(content: @Composable () -> Unit) = withModifier(Modifier.fillMaxSize(), content)

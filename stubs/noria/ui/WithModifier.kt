// Host editor stand-in.
package noria.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun withModifier(modifier: Modifier, content: @Composable () -> Unit) = Box(modifier, propagateMinConstraints = true) { content() }

// Host editor stand-in.
package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.*
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.*
import kotlinx.coroutines.delay

enum class Trim(val overflow: TextOverflow) { End(TextOverflow.Ellipsis), Middle(TextOverflow.MiddleEllipsis) }

@Composable
fun UiText(text: CharSequence, color: Color = Color.Black, trim: Trim = Trim.End) =
  BasicText(text as? AnnotatedString ?: AnnotatedString("$text"), style = TextStyle(color, 12.sp), overflow = trim.overflow, maxLines = 1)

fun buildStringWithMatcher(text: String, foreground: Color, matcher: String) = buildAnnotatedString {
  append(text)
  addStyle(SpanStyle(foreground), 0, text.length)
  val start = text.indexOf(matcher, ignoreCase = true)
  if (matcher.isNotEmpty() && start >= 0) addStyle(SpanStyle(background = Color.Yellow, fontWeight = FontWeight.Bold), start, start + matcher.length)
}

class CellColors(val background: Color, val text: Color)

fun itemCellColors(selected: Boolean) = if (selected) CellColors(Color(0xFFBBDEFB), Color(0xFF0D47A1)) else CellColors(Color.Transparent, Color.Black)

@Composable
fun Delayed(content: @Composable () -> Unit) {
  var shown by remember { mutableStateOf(false) }
  LaunchedEffect(Unit) { delay(300); shown = true }
  if (shown) content()
}

@Composable
fun Spinner() = Box(Modifier.size(24.dp).background(Color.Blue))

// Host editor stand-in.
package noria.ui.components.list

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.CellColors
import kotlinx.collections.immutable.*
import noria.ui.core.ScrollState

class ListState(cursor: Any?, selection: PersistentSet<Any>) {
  var selection by mutableStateOf(selection)
  var speedSearchText by mutableStateOf("")
}

open class SpeedSearchOptions {
  class Default : SpeedSearchOptions()
}

class ListViewOptions(val speedSearch: SpeedSearchOptions? = null)

class CellOptions(val selected: Boolean, val matcher: String)

typealias ListModel = @Composable (ScrollState) -> Unit

fun <T> listModel(persistentList: List<T>, id: (T) -> Any, state: ListState, defaultOptions: ListViewOptions,
                  speedSearchText: (T) -> String, cell: @Composable (T, CellOptions) -> Unit): ListModel = { scroll ->
  Column {
    val query = state.speedSearchText
    if (defaultOptions.speedSearch != null) BasicTextField(query, { state.speedSearchText = it }, Modifier.fillMaxWidth().border(1.dp, Color.Gray).padding(4.dp), singleLine = true)
    LazyColumn(state = scroll.lazyListState) {
      items(persistentList.filter { speedSearchText(it).contains(query, ignoreCase = true) }) { item ->
        val itemId = id(item)
        Box(Modifier.clickable { state.selection = persistentHashSetOf(itemId) }) {
          cell(item, CellOptions(itemId in state.selection, query))
        }
      }
    }
  }
}

@Composable
fun listView(model: ListModel, state: ScrollState, verticalAutoscroll: Boolean) = model(state)

val defaultConstrainingListCellModifier: Modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)

@Composable
fun defaultListCell(options: CellOptions, colors: (Boolean) -> CellColors, modifier: Modifier, content: @Composable (CellColors) -> Unit) =
  colors(options.selected).let { Row(modifier.background(it.background)) { content(it) } }

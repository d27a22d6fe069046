// Host editor stand-in.
package noria.ui.core

import androidx.compose.foundation.lazy.LazyListState

class ScrollState(val lazyListState: LazyListState) {
  companion object {
    fun empty() = ScrollState(LazyListState())
  }
}

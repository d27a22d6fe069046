// Host editor stand-in.
package fleet.frontend.navigation

import androidx.compose.runtime.Composable
import fleet.api.FileAddress
import fleet.frontend.icons.IconKey
import fleet.kernel.plugins.ContributionScope
import fleet.navigation.common.api.*
import kotlinx.serialization.KSerializer
import noria.NoriaContext

data class NavigationParameters(val fileAddress: FileAddress?)

// run once the answering tab is selected
class Navigation(val then: () -> Unit)

sealed interface RecentNavigationKey {
  data class Address(val fileAddress: FileAddress) : RecentNavigationKey
}

enum class ContextFileType { File }

data class ContextFile(val fileAddress: FileAddress, val type: ContextFileType)

class FileNavigationDispatcher(val priority: Int, val dispatch: (NavigationParameters) -> ViewLocation<*>?)

fun ContributionScope.fileNavigationDispatcher(priority: Int, dispatch: (NavigationParameters) -> ViewLocation<*>?) {
  contributions += FileNavigationDispatcher(priority, dispatch)
}

fun <T> ContributionScope.viewType(id: ViewTypeId<T>, serializer: KSerializer<T>, build: ViewType<T>.() -> Unit) {
  contributions += ViewType(id, serializer).apply(build)
}

class ViewType<T>(val id: ViewTypeId<T>, val serializer: KSerializer<T>) {
  var icon: IconKey? = null
  lateinit var recentKey: (T) -> RecentNavigationKey
  lateinit var open: (T) -> View?

  fun recentNavigationKey(key: (T) -> RecentNavigationKey) { recentKey = key }
  fun Open(opener: ViewType<T>.(T) -> View?) { open = { opener(it)?.apply { type = this@ViewType } } }
  fun View(build: View.() -> Unit) = View().apply(build)
}

class View {
  lateinit var type: ViewType<*>
  var navigate: (NavigationParameters) -> Navigation? = { null }
  val context = HashMap<String, Any?>()
  lateinit var location: () -> Any
  val tabHeader = Header()
  lateinit var render: @Composable NoriaContext.() -> Unit

  fun navigationSupport(navigate: (NavigationParameters) -> Navigation?) { this.navigate = navigate }
  fun actionContext(fill: MutableMap<String, Any?>.() -> Unit) = context.fill()
  fun currentLocation(location: () -> Any) { this.location = location }
  fun header(build: Header.() -> Unit) = tabHeader.build()
  fun Renderer(render: @Composable NoriaContext.() -> Unit) { this.render = render }
}

typealias HeaderRenderer = @Composable (selected: Boolean, isPreview: Boolean, closable: Boolean) -> Unit

class Header {
  var displayName = ""
  var icon: IconKey? = null
  lateinit var render: HeaderRenderer

  fun renderer(render: HeaderRenderer) { this.render = render }
}

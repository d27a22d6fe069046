// Host editor stand-in: the start, navigation and tabs.
package fleet.host

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.*
import fleet.api.*
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.navigation.*
import fleet.kernel.plugins.*
import fleet.navigation.common.api.*
import fleet.zip.frontend.ZipPlugin
import java.io.File
import kotlinx.coroutines.*
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import noria.NoriaContext

class Host(plugins: List<Plugin<*>>, private val tabsFile: File) {
  private val contributions = ContributionScope(CoroutineScope(Dispatchers.Default)).apply { plugins.forEach { with(it) { load(PluginScope()) } } }.contributions
  val tabs = mutableStateListOf<View>()
  var selected by mutableStateOf<View?>(null)
  val recent = mutableListOf<RecentNavigationKey>()

  @Suppress("UNCHECKED_CAST")
  private fun viewType(id: String) = contributions.firstOrNull { it is ViewType<*> && it.id.id == id } as ViewType<Any?>?

  // an open tab that answers first, then the dispatchers by priority
  fun open(address: FileAddress) {
    val parameters = NavigationParameters(address)
    for (tab in tabs) tab.navigate(parameters)?.let { selected = tab; return it.then() }
    contributions.filterIsInstance<FileNavigationDispatcher>().sortedByDescending { it.priority }
      .firstNotNullOfOrNull { it.dispatch(parameters) }?.let { open(it) } ?: println("No view opens $address")
  }

  private fun open(location: ViewLocation<*>) {
    val type = viewType(location.viewTypeId.id)
    val view = type?.open?.invoke(location.location) ?: return println("Can't open $location")
    tabs += view.also { selected = it }
    recent.add(0, type.recentKey(location.location))
    println("Recent: $recent\nContext files: ${view.context[FleetDataKeys.files]}")
    tabsFile.writeText(tabs.joinToString("\n") { "${it.type.id.id} ${Json.encodeToString(it.type.serializer as KSerializer<Any>, it.location())}" })
  }

  fun reopen() = tabsFile.takeIf { it.exists() }?.forEachLine { line ->
    val type = viewType(line.substringBefore(' '))!!
    open(ViewLocation(type.id, Json.decodeFromString(type.serializer, line.substringAfter(' '))))
  }

  @Composable
  fun Content() = Column {
    Row {
      for (tab in tabs) Box(Modifier.clickable { selected = tab }.padding(8.dp, 4.dp)) { tab.tabHeader.render(tab == selected, false, false) }
    }
    selected?.let { key(it) { it.render(NoriaContext) } }
  }
}

fun address(argument: String) = FileAddress(if (argument.startsWith("remote:")) "remote" else "local",
                                            FilePath(File(argument.removePrefix("remote:")).absoluteFile.normalize().path.split('/').drop(1)))

fun main(args: Array<String>) {
  val host = Host(listOf(ZipPlugin()), File(System.getProperty("user.home"), ".zip-viewer-tabs"))
  if (args.isEmpty()) host.reopen() else args.forEach { host.open(address(it)) }
  application { Window(::exitApplication, title = "Zip viewer") { host.Content() } }
}

/*
 * Exercises the zip plugin through a host loaded with only that plugin: each test writes real
 * archives into a temporary folder, opens them by address and checks the entries, the UI rows or
 * the tabs. Loading is asynchronous, so every entry check polls through waitFor, which retries for
 * about ten seconds before failing.
 */
package fleet.zip.frontend

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import fleet.api.*
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.navigation.*
import fleet.host.*
import fleet.kernel.entities
import java.io.File
import java.util.zip.*
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.*
import org.junit.Assert.*
import org.junit.rules.TemporaryFolder

@OptIn(ExperimentalTestApi::class)
class ZipPluginTest {
  @get:Rule
  val tmp = TemporaryFolder()
  /**
   * Lazy because tmp.root exists only once the rule has created the folder at test start.
   */
  private val host by lazy { Host(listOf(ZipPlugin()), tmp.root.resolve("tabs")) }

  private fun zip(name: String, vararg entries: String) = tmp.root.resolve(name).apply {
    // Each entry holds its own name as content, so its size is the name length: dir/yy gives 6 B.
    ZipOutputStream(outputStream()).use { zip -> entries.forEach { zip.putNextEntry(ZipEntry(it)); zip.write(it.toByteArray()) } }
  }.path

  /**
   * Takes the newest ZipFileEntity in the shared list, so it must come after the host call that
   * creates one.
   */
  private fun open(argument: String) = host.open(address(argument)).let { entities.filterIsInstance<ZipFileEntity>().last() }

  private fun <T> waitFor(value: () -> T?): T {
    repeat(100) { value()?.let { return it }; Thread.sleep(100) }
    error("timed out")
  }

  private fun ZipFileEntity.entries() = waitFor { zipEntries }.getOrNull()?.map { "${it.name} ${it.size}" }

  @Test
  fun `a local zip lists its entries through the generated schema, and again when rewritten`() {
    val zip = open(zip("a.zip", "x", "dir/yy"))
    assertTrue(zip is ZipFileEntityGeneratedImpl)
    assertEquals(listOf("x 1 B", "dir/yy 6 B"), zip.entries())
    zip("a.zip", "z")
    // takeIf turns a stale list into null, so polling goes on until the rewritten archive is seen.
    waitFor { zip.entries()?.takeIf { it == listOf("z 1 B") } }
  }

  @Test
  fun `a remote zip streams its entries, and a gone one ends in FileNotFound`() {
    val file = zip("a.jar", "x", "dir/yy")
    val zip = open("remote:$file")
    assertEquals(listOf("x 1 B", "dir/yy 6 B"), zip.entries())
    File(file).delete()
    // The cast keeps polling through a success or any other error.
    waitFor { zip.zipEntries?.errorOrNull() as? IOError.FileNotFound }
  }

  @Test
  fun `the rows show the entries, typed text filters and highlights them, and a file that is no zip shows the error`() = runComposeUiTest(StandardTestDispatcher()) {
    open(zip("a.zip", "alpha", "beta"))
    setContent { host.Content() }
    waitUntilAtLeastOneExists(hasText("beta"), 10_000)
    onNodeWithText("5 B").assertExists()
    onNode(hasSetTextAction()).performTextInput("LP")
    onNodeWithText("beta").assertDoesNotExist()
    val name = onNodeWithText("alpha", useUnmergedTree = true).fetchSemanticsNode().config[SemanticsProperties.Text].single()
    // LP matches alpha at index 1, so the yellow span covers 1 until 3.
    assertEquals(1 until 3, name.spanStyles.single { it.item.background == Color.Yellow }.run { start until end })
    open(tmp.newFile("bad.zip").path)
    waitUntilAtLeastOneExists(hasText("Can't extract zip file.", substring = true), 10_000)
  }

  @Test
  fun `zip and jar files open once in a tab that hands its file on and comes back at the next start`() {
    val a = address(zip("a.zip"))
    host.open(a)
    host.open(address(tmp.newFile("notes.txt").path))
    host.open(address("remote:" + zip("b.jar")))
    // Reopening a must select its existing tab, and the text file must add none, so two tabs
    // remain.
    host.open(a)
    assertEquals(listOf(host.selected, host.tabs[1]), host.tabs)
    assertEquals("b.jar", host.tabs[1].tabHeader.displayName)
    assertEquals(listOf(ContextFile(a, ContextFileType.File)), host.tabs[0].context[FleetDataKeys.files])
    assertEquals(RecentNavigationKey.Address(a), host.recent.last())
    val next = Host(listOf(ZipPlugin()), tmp.root.resolve("tabs")).apply { reopen() }
    assertEquals(host.tabs.map { it.location() }, next.tabs.map { it.location() })
  }
}

/*
 * Registers a plugin that opens .zip and .jar files in their own view. A background worker watches
 * every ZipFileEntity and reloads its content whenever the file's last seen hash differs from the
 * hash last loaded. A navigation dispatcher sends archive addresses to the zip view type. The Open
 * handler of that view type opens the file as a binary document, creates a ZipFileEntity for it,
 * and builds a view whose header, actions and renderer all read from that entity.
 */
package fleet.zip.frontend

import fleet.api.IOError
import fleet.api.errorOrNull
import fleet.api.name
import fleet.common.topology.Filesystem
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.openBinaryDocument
import fleet.frontend.navigation.ContextFile
import fleet.frontend.navigation.ContextFileType
import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.RecentNavigationKey
import fleet.frontend.navigation.fileNavigationDispatcher
import fleet.frontend.navigation.viewType
import fleet.frontend.ui.layout.fileTabHeader
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.each
import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.mapNotNull
import fleet.navigation.common.api.ViewLocation
import fleet.rpc.client.durable

class ZipPlugin : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit>
    get() = ZipPlugin

  override fun ContributionScope.load(pluginScope: PluginScope) {
    worker("loading zip file structure") {
      // only zips whose content is out of date with the file's last seen hash get (re)loaded
      each(ZipFileEntity::class).mapNotNull { zip ->
        val fs = Filesystem.lookup(zip.fileEntity.fileAddress.hostId) ?: return@mapNotNull null
        // A missing or failed hash becomes null, which still counts as different from any hash
        // already loaded.
        val lastSeenHash = zip.fileEntity.lastSeenHash?.getOrNull()
        Triple(zip, fs, lastSeenHash).takeIf {
          // Example: if the loaded hash equals the seen hash, this yields null and no load is
          // launched, while an entity with no loaded hash always loads.
          zip.lastLoadedHash == null || zip.lastLoadedHash != lastSeenHash
        }
      }.launchOnEach { (zip, fs, lastSeenHash) ->
        durable {
          loadZipContent(zip, fs.fs, lastSeenHash)
        }
      }
    }

    // Returning null leaves the address to the other dispatchers.
    fileNavigationDispatcher(100) { parameters ->
      val fileAddress = parameters.fileAddress ?: return@fileNavigationDispatcher null
      // The suffix check is case-sensitive, so a name ending in ".ZIP" is not routed here.
      if (!(fileAddress.name.endsWith(".zip") || fileAddress.name.endsWith(".jar"))) return@fileNavigationDispatcher null
      ViewLocation(ZipFileViewTypeId, ZipFileLocation(fileAddress))
    }

    viewType(ZipFileViewTypeId, ZipFileLocation.serializer()) {
      icon = IconKeys.FileTypes.zip
      recentNavigationKey { RecentNavigationKey.Address(fileAddress = it.fileAddress) }
      Open { target ->
        val file = openBinaryDocument(target.fileAddress) ?: return@Open null
        // Each open creates a new entity inside a change transaction, and the worker's each query
        // then picks it up.
        val zipFile = change {
          new(ZipFileEntity::class) {
            this.fileEntity = file
          }
        }
        View {
          navigationSupport {
            // Only navigation to this same archive is accepted, and it uses an empty Navigation.
            if (it.fileAddress == zipFile.fileEntity.fileAddress) Navigation { } else null
          }
          actionContext {
            put(FleetDataKeys.files, listOf(ContextFile(zipFile.fileEntity.fileAddress, ContextFileType.File)))
          }
          currentLocation {
            ZipFileLocation(zipFile.fileEntity.fileAddress)
          }
          header {
            displayName = zipFile.fileEntity.fileAddress.name
            icon = IconKeys.FileTypes.zip
            // The last argument to fileTabHeader is true only when loading the entries failed with
            // FileNotFound.
            renderer { state, isPreview, closingPolicy ->
              fileTabHeader(
                zipFile.fileEntity.fileAddress,
                IconKeys.FileTypes.zip,
                closingPolicy,
                state,
                isPreview,
                zipFile.zipEntries?.errorOrNull() is IOError.FileNotFound,
              )
            }
          }
          Renderer {
            zipView(zipFile)
          }
        }
      }
    }
  }
}

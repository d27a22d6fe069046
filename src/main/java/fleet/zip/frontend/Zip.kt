/*
 * Lists the entries of a zip archive and shows them in an editor view. `loadZipContent` fills
 * `zip.zipEntries` in one of two ways. For an archive on the local machine it opens it with
 * `ZipFile`. Otherwise it streams the file through `fsService.readFile` into a `ZipInputStream`.
 * `zipView` reads that same field: null shows a spinner, a failure shows an error view, and a
 * success shows a size, date and name table with speed search.
 */
package fleet.zip.frontend

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.api.FsApi
import fleet.api.IOError
import fleet.api.RpcResult
import fleet.api.exec.ChannelInputStream
import fleet.api.toRpcResult
import fleet.common.document.FileSize
import fleet.compose.theme.components.Delayed
import fleet.compose.theme.components.Spinner
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.components.itemCellColors
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.icons.IconKeys
import fleet.frontend.isOnLocalMachine
import fleet.frontend.ui.db.durableState
import fleet.frontend.ui.editor.distractionFreeModeView
import fleet.frontend.ui.navigation.errorViewView
import fleet.frontend.util.fileError
import fleet.kernel.change
import fleet.navigation.common.api.ViewTypeId
import fleet.rpc.core.Blob
import fleet.util.async.catching
import fleet.util.channels.channels
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import kotlinx.collections.immutable.persistentHashSetOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import noria.NoriaContext
import noria.ui.components.list.ListState
import noria.ui.components.list.ListViewOptions
import noria.ui.components.list.SpeedSearchOptions
import noria.ui.components.list.defaultConstrainingListCellModifier
import noria.ui.components.list.defaultListCell
import noria.ui.components.list.listModel
import noria.ui.components.list.listView
import noria.ui.core.ScrollState
import noria.ui.withModifier

/**
 * View type registered under the string id "zip", whose location type is `ZipFileLocation`.
 */
internal val ZipFileViewTypeId: ViewTypeId<ZipFileLocation> = ViewTypeId("zip")

@Composable
internal fun NoriaContext.zipView(zipFile: ZipFileEntity) {
  distractionFreeModeView {
    withModifier(Modifier
                   .background(theme[ThemeKeys.editorBackground])
                   .padding(start = 8.dp, top = 8.dp, end = 8.dp)) {
      // A null value means no load result has been stored yet, so the spinner branch below is
      // taken.
      when (val zipEntries = zipFile.zipEntries) {
        is RpcResult.Success -> {
          Column {
            Row {
              // The header widths (80dp, a 16dp spacer, 144dp) match the cell widths below so the
              // columns line up.
              withModifier(Modifier.width(80.dp)) { UiText("Size") }
              Spacer(Modifier.width(16.dp))
              withModifier(Modifier.width(144.dp)) { UiText("Date Time") }
              UiText("Name")
            }
            Spacer(Modifier.height(4.dp))
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Both scroll and list state are kept through `durableState` under the zip entity with
            // separate string keys.
            val listScroll = durableState(zipFile, "zip-view-scroll") { ScrollState.empty() }
            val entries = zipEntries.value
            val listState = durableState(zipFile, "zip-view-list") {
              ListState(null, persistentHashSetOf())
            }
            val listOptions = ListViewOptions(speedSearch = SpeedSearchOptions.Default())
            // Each row is identified by the entry name, and speed search matches against that same
            // name.
            val listModel = listModel(
              persistentList = entries,
              id = { item -> item.name },
              state = listState,
              defaultOptions = listOptions,
              speedSearchText = { item -> item.name }
            ) { item, opts ->
              defaultListCell(opts, { itemCellColors(it) }, defaultConstrainingListCellModifier) { colors ->
                // Size
                withModifier(Modifier.width(80.dp)) {
                  // `TopEnd` alignment right-aligns the size text within its 80dp column.
                  Box(contentAlignment = Alignment.TopEnd) {
                    UiText(item.size.toString(),
                           color = colors.text)
                  }
                }

                Spacer(Modifier.width(16.dp))
                // Timestamp
                withModifier(Modifier.width(144.dp)) {
                  // The timestamp is read as milliseconds since the epoch and formatted in the
                  // default time zone.
                  UiText(dateFormat.format(Date(item.modificationTimestamp)))
                }
                // Characters matched by the speed search are highlighted, and long names are
                // trimmed in the middle.
                UiText(buildStringWithMatcher(item.name,
                                              foreground = colors.text,
                                              matcher = opts.matcher),
                       trim = Trim.Middle)
              }
            }
            listView(model = listModel,
                     state = listScroll,
                     verticalAutoscroll = true)
          }
        }
        null -> {
          Delayed {
            Box(contentAlignment = Alignment.Center) {
              Spinner()
            }
          }
        }
        is RpcResult.Failure -> {
          // Path segments are joined with the default ", " separator after the error text.
          errorViewView(
            IconKeys.EmptyState.error,
            message = "Can't extract zip file.\n" +
            fileError(zipEntries.error) + ".\n${
              zipFile.fileEntity.fileAddress.path.joinToString()
            }")
        }
      }
    }
  }
}


/**
 * Only the local branch stores `fileHash` as `lastLoadedHash`.
 */
internal suspend fun loadZipContent(zip: ZipFileEntity, fsService: FsApi, fileHash: Blob?) {
  if (isOnLocalMachine(zip.fileEntity.fileAddress)) {
    // `catching` captures any exception from opening or listing, and `toRpcResult` turns it into
    // `IOError.Other` with its message or a fallback text.
    val entries = catching {
      withContext(Dispatchers.IO) {
        // Opening the archive is blocking I/O, so it runs on the IO dispatcher and can be
        // interrupted on cancellation.
        runInterruptible { ZipFile(zip.fileEntity.fileAddress.path.joinToString()) }
      }.use { zipFile ->
        buildList {
          for (entry in zipFile.entries()) {
            // Per `java.util.zip`, size and time are -1 when the archive does not record them.
            add(ZipEntryData(entry.name, FileSize(entry.size), entry.time))
          }
        }
      }
    }
      .toRpcResult { IOError.Other(it.message ?: "Couldn't unzip file") }
    // Both fields are written in one `change` block.
    change {
      zip.zipEntries = entries
      zip.lastLoadedHash = fileHash
    }
  }
  else {
    // The send end goes to `readFile`, and the receive end is consumed below as the file's chunks.
    val (sendChannel, channel) = channels()
    when (val rpcResult = fsService.readFile(zip.fileEntity.fileAddress.path,
                                             sendChannel)) {
      is RpcResult.Failure -> {
        change {
          zip.zipEntries = RpcResult.failure(rpcResult.error)
        }
        return
      }
      is RpcResult.Success -> Unit
    }

    // A failed chunk records the error and ends the stream
    var failed = false
    // Each chunk becomes its bytes, or null on failure; `takeWhile` stops at the first null and
    // `filterNotNull` only narrows the type.
    val flow = channel.consumeAsFlow().map {
      when (it) {
        is RpcResult.Failure -> {
          // The flag lets the end of the method keep this chunk error instead of overwriting it.
          failed = true
          change {
            zip.zipEntries = RpcResult.failure(it.error)
          }
          null
        }
        is RpcResult.Success -> it.value
      }
    }.takeWhile {
      it != null
    }.filterNotNull()

    val jarRepresentation = catching {
      buildList {
        // `ZipInputStream` walks the local headers in order. Per `java.util.zip`, sizes can read
        // -1 when an entry's sizes follow its data.
        ZipInputStream(ChannelInputStream(flow)).use { zis ->
          while (true) {
            val entry = zis.nextEntry ?: break
            // Closing the entry skips its data so the next header can be read.
            zis.closeEntry()
            add(ZipEntryData(entry.name, FileSize(entry.size), entry.time))
          }
        }
      }
    }

    // After a chunk failure, the parse result is dropped so the stored chunk error stays.
    if (failed) return
    change {
      zip.zipEntries = jarRepresentation.toRpcResult { IOError.Other(it.message ?: "Couldn't unzip file") }
    }
  }
}

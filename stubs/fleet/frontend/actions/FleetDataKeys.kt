// Host editor stand-in.
package fleet.frontend.actions

object FleetDataKeys {
  const val files = "files"
}

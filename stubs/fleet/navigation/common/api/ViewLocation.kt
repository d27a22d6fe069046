// Host editor stand-in.
package fleet.navigation.common.api

data class ViewTypeId<T>(val id: String)

data class ViewLocation<T>(val viewTypeId: ViewTypeId<T>, val location: T)

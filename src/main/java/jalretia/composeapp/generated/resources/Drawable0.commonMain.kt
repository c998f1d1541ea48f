/*
 * Declares the lazily built handle for the compose-multiplatform vector drawable and a function
 * that registers it in a name-keyed map. Its single item path is built from the shared resource
 * prefix.
 */
package jalretia.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/jalretia.composeapp.generated.resources/"

@OptIn(InternalResourceApi::class)
internal val Res.drawable.compose_multiplatform: DrawableResource by lazy {
      // The empty qualifier set makes this one item the default variant for every configuration.
      DrawableResource("drawable:compose_multiplatform", setOf(
        ResourceItem(setOf(),
      "${MD}drawable/compose-multiplatform.xml", -1, -1),
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // The map key drops the "drawable:" prefix that the resource id carries.
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
}

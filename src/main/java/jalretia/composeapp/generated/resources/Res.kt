/*
 * Serves as the root object for the generated resource accessors. It reads raw bytes or builds a
 * URI for a path under the fixed composeResources prefix. Its nested empty objects act as
 * receivers for per-type extension properties such as Res.drawable.compose_multiplatform.
 */
package jalretia.composeapp.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

@OptIn(ExperimentalResourceApi::class)
internal object Res {
  /**
   * The path is relative to the prefix, for example "drawable/compose-multiplatform.xml", and the
   * call suspends while the bytes are read.
   */
  @OptIn(InternalResourceApi::class)
  internal suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/jalretia.composeapp.generated.resources/" + path)

  @OptIn(InternalResourceApi::class)
  internal fun getUri(path: String): String =
      getResourceUri("composeResources/jalretia.composeapp.generated.resources/" + path)

  /**
   * These namespace objects get members only through extension properties.
   */
  internal object array

  internal object drawable

  internal object font

  internal object plurals

  internal object string
}

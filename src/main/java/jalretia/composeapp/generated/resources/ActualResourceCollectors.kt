/*
 * Holds lazily built maps from resource names to Compose resource handles and exposes them as
 * read-only extension properties on Res. Only the drawable map gets entries: on first access, the
 * common-main collector registers each drawable under its bare name. The string, string array,
 * plural and font maps are private to this file and are never filled here, so they stay empty. The
 * getters return the mutable maps typed as Map, which hides the write methods from callers.
 */
package jalretia.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * Built once on first read, when the collector adds one entry per drawable, for example
 * "compose_multiplatform".
 */
@OptIn(InternalResourceApi::class)
private val allDrawableResourcesMap: MutableMap<String, DrawableResource> by lazy {
    mutableMapOf<String, DrawableResource>().apply {
                            _collectCommonMainDrawable0Resources(this)                                              }
}

/**
 * Nothing in this file adds to this map or to the three below it, so lookups in them find nothing.
 */
private val allStringResourcesMap: MutableMap<String, StringResource> by lazy {
    mutableMapOf<String, StringResource>()
}

private val allStringArrayResourcesMap: MutableMap<String, StringArrayResource> by lazy {
    mutableMapOf<String, StringArrayResource>()
}

private val allPluralStringResourcesMap: MutableMap<String, PluralStringResource> by lazy {
    mutableMapOf<String, PluralStringResource>()
}

private val allFontResourcesMap: MutableMap<String, FontResource> by lazy {
    mutableMapOf<String, FontResource>()
}

/**
 * Returns the same private map instance on every call, only typed as read-only.
 */
internal val Res.allDrawableResources: Map<String, DrawableResource>
    get() = allDrawableResourcesMap

internal val Res.allStringResources: Map<String, StringResource>
    get() = allStringResourcesMap

internal val Res.allStringArrayResources: Map<String, StringArrayResource>
    get() = allStringArrayResourcesMap

internal val Res.allPluralStringResources: Map<String, PluralStringResource>
    get() = allPluralStringResourcesMap

internal val Res.allFontResources: Map<String, FontResource>
    get() = allFontResourcesMap

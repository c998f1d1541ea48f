/*
 * Declares a named platform type and an expect factory each target supplies.
 */
package com.norvoria.tmat

interface Platform {
    val name: String
}

expect fun getPlatform(): Platform

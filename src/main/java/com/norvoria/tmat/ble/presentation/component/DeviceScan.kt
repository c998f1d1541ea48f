/*
 * Declares a serializable object with no fields, so it encodes as a fixed value.
 */
package com.norvoria.tmat.ble.presentation.component

import kotlinx.serialization.Serializable

@Serializable
object DeviceScan

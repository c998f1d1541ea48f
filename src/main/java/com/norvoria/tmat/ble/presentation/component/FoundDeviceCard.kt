/*
 * Renders one scanned Bluetooth device as a rounded, bordered Compose card showing its address and
 * name, an optional signal-strength line and its advertised service UUIDs. FoundDeviceCard builds
 * the card and hands each UUID to ServiceRow, which draws it as one small text line.
 */
package com.norvoria.tmat.ble.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

@OptIn(ExperimentalUuidApi::class)
@Composable
fun FoundDeviceCard(
    deviceName: String?,
    macId: String,
    rssi: Int?,
    services: List<Uuid>
) {

    // Padding comes first in the modifier chain, so the 10dp gap sits outside the border, and the
    // border and background share the same 10dp rounded shape.
    Row(
        modifier = Modifier.padding(10.dp).fillMaxWidth().wrapContentHeight()
            .border(2.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(10.dp))
            .background(MaterialTheme.colorScheme.onPrimaryContainer, RoundedCornerShape(10.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier.padding(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight of 1 lets this column take whatever width the inner row has left.
            Column (
                modifier = Modifier.weight(1F)
            ) {
                // A null deviceName is still interpolated, so the line reads "NAME: null".
                Text(
                    text  = "$macId NAME: $deviceName",
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = 12.sp,
                )
                //RSSI
                if (rssi != null) {
                    // The RSSI line appears only when a value was supplied.
                    Text(
                        text  = "RSSI: $rssi",
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontSize = 8.sp,
                    )
                }
                //Services
                Column {
                    Text(
                        text  = "Services",
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontSize = 8.sp,
                    )
                    // Each UUID gets one row, in list order, with duplicates repeated; an empty
                    // list leaves only the "Services" heading.
                    services.forEach { service ->
                        ServiceRow(service)
                    }
                }
            }

        }
    }
}

@OptIn(ExperimentalUuidApi::class)
@Composable
fun ServiceRow(service: Uuid) {

    Column {
        // The Uuid is printed through its string form, in the standard hyphenated hex layout.
        Text(
            text = "Service: $service",
            color = MaterialTheme.colorScheme.onPrimary,
            fontSize = 6.sp
        )
    }
}

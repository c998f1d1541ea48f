package com.norvoria.tmat.ble.presentation

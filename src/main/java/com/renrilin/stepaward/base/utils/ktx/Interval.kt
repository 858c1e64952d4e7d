package com.renrilin.stepaward.base.utils.ktx

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.qc2

/**
 * Counts down from [seconds] in [scope], once a second: [onTick] gets the seconds left, down to 0,
 * then [onFinish] runs. Cancel the returned handle to stop it.
 */
fun startInterval(seconds: Long, onTick: (Long) -> Unit, onFinish: () -> Unit, scope: CoroutineScope): qc2 =
    qc2(scope.launch {
        for (left in seconds downTo 0) {
            onTick(left)
            if (left > 0) delay(1000)
        }
        onFinish()
    })

/*
 * onTick runs seconds + 1 times: for 3 it gets 3, 2, 1 and 0, one second apart, so onFinish comes
 * about 3 seconds after the start. A negative start skips onTick and finishes at once.
 */
package com.renrilin.stepaward.base.utils.ktx

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Counts down from [seconds] in [scope], once a second: [onTick] gets the seconds left, down to 0,
 * then [onFinish] runs. Cancel the returned handle to stop it.
 */
fun startInterval(seconds: Long, onTick: (Long) -> Unit, onFinish: () -> Unit, scope: CoroutineScope): Job =
    scope.launch {
        for (left in seconds downTo 0) {
            onTick(left)
            if (left > 0) delay(1000)
        }
        onFinish()
    }

package com.ralrera.model

/**
 * Model for a routine/task.
 */
data class RoutineTask(
    val id: Int,
    val title: String,
    val icon: String,
    val defaultMinutes: Int,
    var isCompleted: Boolean = false,
    var isRunning: Boolean = false,
    var remainingSeconds: Int = 0
)
